/*
 * Supplies fixed metadata for one bundled library: a constant display name, project address and
 * version string, and a new ApacheLicense object created on every getLicense call.
 */
package com.symeria.hermes.base.utils.licensing.libraries;

import com.symeria.hermes.base.utils.licensing.type.ApacheLicense;
import com.symeria.hermes.base.utils.licensing.type.BaseLicense;

public class LibExoplayer extends Library {

    @Override
    public String getName() {
        return "ExoPlayer";
    }

    @Override
    public String getUrl() {
        return "https://github.com/google/exoplayer";
    }

    @Override
    public String getVersion() {
        return "r2.3.1";
    }

    @Override
    public BaseLicense getLicense() {
        return new ApacheLicense();
    }

}
