/*
 * Gives the Library contract constant answers for one library entry: a display name, a project
 * address and a version string, plus a new ApacheLicense per getLicense call.
 */
package com.symeria.hermes.base.utils.licensing.libraries;

import com.symeria.hermes.base.utils.licensing.type.ApacheLicense;
import com.symeria.hermes.base.utils.licensing.type.BaseLicense;

public class LibFlexbox extends Library {

    @Override
    public String getName() {
        return "FlexboxLayout";
    }

    @Override
    public String getUrl() {
        return "https://github.com/google/flexbox-layout";
    }

    @Override
    public String getVersion() {
        return "0.3.2";
    }

    @Override
    public BaseLicense getLicense() {
        return new ApacheLicense();
    }

}
