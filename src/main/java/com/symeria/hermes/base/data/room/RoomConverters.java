/*
 * Converts between byte arrays and strings for Room columns, using the platform default charset in
 * both directions.
 */
package com.symeria.hermes.base.data.room;

import android.arch.persistence.room.TypeConverter;
import android.text.TextUtils;

public class RoomConverters {

    @TypeConverter
    public static String fromByteArray(byte[] bytes) {
        String result;
        // Null and empty arrays both become "", and the reverse gives an empty array, so null does
        // not survive a round trip.
        if (bytes != null && bytes.length != 0) {
            result = new String(bytes);
        } else {
            result = "";
        }
        return result;
    }

    @TypeConverter
    public static byte[] fromString(String str) {
        byte[] result;
        if (TextUtils.isEmpty(str)) {
            result = new byte[]{};
        } else {
            result = str.getBytes();
        }
        return result;
    }
}
