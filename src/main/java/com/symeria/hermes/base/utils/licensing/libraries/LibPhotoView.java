/*
 * Fills in the four Library methods for one dependency using fixed values: the name, project
 * address and version as strings, and a fresh ApacheLicense from getLicense.
 */
package com.symeria.hermes.base.utils.licensing.libraries;

import com.symeria.hermes.base.utils.licensing.type.ApacheLicense;
import com.symeria.hermes.base.utils.licensing.type.BaseLicense;

public class LibPhotoView extends Library {

    @Override
    public String getName() {
        return "PhotoView";
    }

    @Override
    public String getUrl() {
        return "https://github.com/chrisbanes/PhotoView";
    }

    @Override
    public String getVersion() {
        return "1.2.4";
    }

    @Override
    public BaseLicense getLicense() {
        return new ApacheLicense();
    }

}
