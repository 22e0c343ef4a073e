/*
 * Groups a header, a subtext and a drawable resource id.
 */
package com.weltanix.core.data.adapter.dto;

import android.support.annotation.DrawableRes;

public class MediaInfoDto {
    public String headerText;
    public String subText;
    @DrawableRes public int imageRes;
}
