/*
 * Describes one library with constant name, address and version strings, and builds its license as
 * an anonymous BaseLicense rather than one of the shared license classes.
 */
package com.symeria.hermes.base.utils.licensing.libraries;

import android.content.Context;

import com.symeria.hermes.base.utils.licensing.type.BaseLicense;

public class LibGlide extends Library {

    @Override
    public String getName() {
        return "Glide";
    }

    @Override
    public String getUrl() {
        return "https://github.com/bumptech/glide";
    }

    @Override
    public String getVersion() {
        return "3.6.1";
    }

    @Override
    public BaseLicense getLicense() {
        // The anonymous license has a null name and a fixed blurb naming its mixed terms, so
        // getBlurb reads no resource and does not use the Context.
        return new BaseLicense() {
            @Override
            public String getName() {
                return null;
            }

            @Override
            public String getBlurb(Context context) {
                return "BSD, part MIT and Apache 2.0\n\nSee LICENSE file at:\n" +
                        "https://github.com/bumptech/glide/blob/master/LICENSE";
            }
        };
    }

}
