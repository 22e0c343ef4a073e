/*
 * Describes the MIT license: a constant display name, and a blurb text read from the mit_blurb raw
 * resource via readBlurb.
 */
package com.symeria.hermes.base.utils.licensing.type;

import android.content.Context;

import com.symeria.hermes.base.R;

public class MITLicense extends BaseLicense {

    @Override
    public String getName() {
        return "MIT License";
    }

    @Override
    public String getBlurb(Context context) {
        return readBlurb(context, R.raw.mit_blurb);
    }

}
