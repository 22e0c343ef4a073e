/*
 * Answers the Library methods for one dependency with hard-coded values, returning its display
 * name, project address and version, and constructing a new ApacheLicense for each license
 * request.
 */
package com.symeria.hermes.base.utils.licensing.libraries;

import com.symeria.hermes.base.utils.licensing.type.ApacheLicense;
import com.symeria.hermes.base.utils.licensing.type.BaseLicense;

public class LibPicasso extends Library {

    @Override
    public String getName() {
        return "Picasso";
    }

    @Override
    public String getUrl() {
        return "http://square.github.io/picasso/";
    }

    @Override
    public String getVersion() {
        return "2.5.2";
    }

    @Override
    public BaseLicense getLicense() {
        return new ApacheLicense();
    }

}
