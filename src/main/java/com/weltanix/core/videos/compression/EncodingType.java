/*
 * Maps video encoding presets to a label, a frame size and a bitrate. Lookups by label or height
 * fall back to the 360p preset when nothing matches.
 */
package com.weltanix.core.videos.compression;

import android.text.TextUtils;

public enum EncodingType {
    WIDE_360p("LDTV", 640, 360, 700),
    WIDE_480p("FWVGA", 854, 480, 1200),
    WIDE_720p("HDTV", 1280, 720, 2000),
    WIDE_1080p("FHD", 1920, 1080, 5000);

    public String label;
    public int width;
    public int height;
    public int bitrate;

    EncodingType(String label, int w, int h, int bitrate) {
        this.label = label;
        width = w;
        height = h;
        this.bitrate = bitrate;
    }

    public static EncodingType fromLabel(String label) {
        for (EncodingType type : values()) {
            // TextUtils.equals handles null, but every preset label is non-null, so a null label
            // falls through to the default.
            if (TextUtils.equals(type.label, label)) {
                return type;
            }
        }
        return WIDE_360p;
    }

    public static EncodingType fromSize(int height) {
        for (EncodingType type: values()) {
            // Only exact heights match, so 720 gives WIDE_720p while 1440 or 700 gives WIDE_360p.
            if(type.height == height) {
                return type;
            }
        }
        return WIDE_360p;
    }

    public String getEncVariant(){
        // For example, WIDE_1080p gives "1080p".
        return height + "p";
    }

    @Override
    public String toString() {
        return width + "x" + height + " (" + label + ")";
    }
}
