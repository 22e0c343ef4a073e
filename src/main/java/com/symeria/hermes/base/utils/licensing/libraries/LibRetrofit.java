/*
 * Provides one Library entry whose name, project address and version are constant strings;
 * getLicense creates a new ApacheLicense, whose blurb comes from the shared apache_blurb resource.
 */
package com.symeria.hermes.base.utils.licensing.libraries;

import com.symeria.hermes.base.utils.licensing.type.ApacheLicense;
import com.symeria.hermes.base.utils.licensing.type.BaseLicense;

public class LibRetrofit extends Library {

    @Override
    public String getName() {
        return "Retrofit";
    }

    @Override
    public String getUrl() {
        return "http://square.github.io/retrofit/";
    }

    @Override
    public String getVersion() {
        return "2.3.0";
    }

    @Override
    public BaseLicense getLicense() {
        return new ApacheLicense();
    }

}
