/*
 * Describes the Apache 2.0 license with a fixed display name and a blurb that readBlurb loads from
 * the apache_blurb raw resource.
 */
package com.symeria.hermes.base.utils.licensing.type;

import android.content.Context;

import com.symeria.hermes.base.R;

public class ApacheLicense extends BaseLicense {

    @Override
    public String getName() {
        return "Apache Software License 2.0";
    }

    @Override
    public String getBlurb(Context context) {
        return readBlurb(context, R.raw.apache_blurb);
    }

}
