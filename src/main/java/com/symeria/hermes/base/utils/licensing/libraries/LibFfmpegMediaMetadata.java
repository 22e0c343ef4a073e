/*
 * Describes one third-party library through the Library contract, returning constant strings for
 * its name, project address and version, and a freshly built ApacheLicense each time the license
 * is requested.
 */
package com.symeria.hermes.base.utils.licensing.libraries;

import com.symeria.hermes.base.utils.licensing.type.ApacheLicense;
import com.symeria.hermes.base.utils.licensing.type.BaseLicense;

public class LibFfmpegMediaMetadata extends Library {

    @Override
    public String getName() {
        return "FFmpegMediaMetadataRetriever";
    }

    @Override
    public String getUrl() {
        return "https://github.com/wseemann/FFmpegMediaMetadataRetriever";
    }

    @Override
    public String getVersion() {
        return "1.0.14";
    }

    @Override
    public BaseLicense getLicense() {
        return new ApacheLicense();
    }

}
