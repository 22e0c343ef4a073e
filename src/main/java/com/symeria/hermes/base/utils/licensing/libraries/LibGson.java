/*
 * Implements Library with constant values for one dependency, reporting its name, project address
 * and version, and returning a new ApacheLicense instance whenever getLicense is called.
 */
package com.symeria.hermes.base.utils.licensing.libraries;

import com.symeria.hermes.base.utils.licensing.type.ApacheLicense;
import com.symeria.hermes.base.utils.licensing.type.BaseLicense;

public class LibGson extends Library {

    @Override
    public String getName() {
        return "GSON";
    }

    @Override
    public String getUrl() {
        return "https://github.com/google/gson";
    }

    @Override
    public String getVersion() {
        return "2.3";
    }

    @Override
    public BaseLicense getLicense() {
        return new ApacheLicense();
    }

}
