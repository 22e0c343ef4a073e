/*
 * Reports constant metadata for one library through the Library methods: its name, project address
 * and version, with getLicense building a new ApacheLicense each time.
 */
package com.symeria.hermes.base.utils.licensing.libraries;

import com.symeria.hermes.base.utils.licensing.type.ApacheLicense;
import com.symeria.hermes.base.utils.licensing.type.BaseLicense;

public class LibOkHttp extends Library {

    @Override
    public String getName() {
        return "OkHttp";
    }

    @Override
    public String getUrl() {
        return "https://github.com/square/okhttp";
    }

    @Override
    public String getVersion() {
        return "2.5.0";
    }

    @Override
    public BaseLicense getLicense() {
        return new ApacheLicense();
    }

}
