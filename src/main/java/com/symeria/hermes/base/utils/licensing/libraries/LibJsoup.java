/*
 * Implements Library for one dependency with constant name, address and version strings; unlike
 * most entries here, its getLicense returns a new MITLicense on each call.
 */
package com.symeria.hermes.base.utils.licensing.libraries;

import com.symeria.hermes.base.utils.licensing.type.BaseLicense;
import com.symeria.hermes.base.utils.licensing.type.MITLicense;

public class LibJsoup extends Library {

    @Override
    public String getName() {
        return "JSoup";
    }

    @Override
    public String getUrl() {
        return "http://jsoup.org/";
    }

    @Override
    public String getVersion() {
        return "1.8.3";
    }

    @Override
    public BaseLicense getLicense() {
        return new MITLicense();
    }

}
