/*
 * Represents one library entry with constant name, address and version values, returning a newly
 * created ApacheLicense from getLicense so each caller gets its own license object.
 */
package com.symeria.hermes.base.utils.licensing.libraries;

import com.symeria.hermes.base.utils.licensing.type.ApacheLicense;
import com.symeria.hermes.base.utils.licensing.type.BaseLicense;

public class LibUcrop extends Library {

    @Override
    public String getName() {
        return "uCrop";
    }

    @Override
    public String getUrl() {
        return "https://github.com/Yalantis/uCrop";
    }

    @Override
    public String getVersion() {
        return "1.3.2";
    }

    @Override
    public BaseLicense getLicense() {
        return new ApacheLicense();
    }

}
