/*
 * Static string helpers with no shared state: email validation, comma joining and splitting, SHA-1
 * hashing to hex, hex and random-string generation, locale-aware casing, simple tag removal, JSON
 * array conversion, byte-size formatting, cursor logging, and building SQL selection and
 * projection strings. Casing and number formatting use DeviceUtil.getLocale(). splitString
 * reverses commaSeparatedString for non-empty items that contain no commas. stringArrayFromJson
 * reads back what stringJsonFromArray writes under the same key.
 */
package com.symeria.athena.utils;

import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    public static boolean isValidEmailAddress(String email) {
        // The whole string must match the platform email pattern, not just a substring of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String commaSeparatedString(List<?> list) {
        // A null list gives null and an empty list gives ""; a null element throws
        // NullPointerException at toString().
        if(list == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        boolean firstItem = true;
        for(Object obj : list) {
            // The flag puts a comma before every item but the first: [1, 2, 3] becomes "1,2,3".
            if(!firstItem) {
                builder.append(",");
            } else {
                firstItem = false;
            }
            builder.append(obj.toString());
        }

        return builder.toString();
    }

    public static ArrayList<String> splitString(String str) {
        // StringTokenizer skips empty fields, so "a,,b," yields [a, b] and "" yields an empty
        // list; spaces around items are kept.
        StringTokenizer st = new StringTokenizer(str, ",");
        ArrayList<String> items = new ArrayList<>();
        while(st.hasMoreTokens()) {
            items.add(st.nextToken());
        }
        return items;
    }

    public static String hashString(String str) {
        if(str == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Hashes the UTF-8 bytes and returns the digest as 40 lowercase hex characters;
            // returns null when the input is null or the algorithm or charset is unavailable.
            return getHexFromString(md.digest(str.getBytes("utf-8"))).toLowerCase(DeviceUtil.getLocale());
        } catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getHexFromString(byte[] bytes) {
        final String HEXES = "0123456789ABCDEF";
        StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // Writes the high nibble first, in uppercase: byte 0x3C gives "3C", and byte -1 gives
            // "FF" because the masks work on the sign-extended int.
            hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
        }
        return hex.toString();
    }

    public static String getStringFromHex(String hex) {
        StringBuilder sb = new StringBuilder();
        // Each pair of hex digits becomes one char with that code; a trailing odd digit is
        // ignored, so "41424" gives "AB".
        for(int i = 0; i < hex.length()-1; i += 2) {
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            sb.append((char) decimal);
        }
        return sb.toString();
    }

    public static String randomString(final int size) {
        final String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
        final Random rand = new Random();
        final StringBuilder buffer = new StringBuilder(size);
        // Each character is drawn from the 36 digits and lowercase letters; size 0 gives "", and a
        // negative size throws from the StringBuilder constructor.
        for(int i = 0; i < size; i++) {
            buffer.append(chars.charAt(rand.nextInt(chars.length())));
        }
        return buffer.toString();
    }

    public static String randomHexString(final int size) {
        final String chars = "0123456789ABCDEF";
        final Random rand = new Random();
        final StringBuilder buffer = new StringBuilder();
        // Unlike randomString, a negative size here simply returns "".
        for(int i = 0; i < size; i++) {
            buffer.append(chars.charAt(rand.nextInt(chars.length())));
        }
        return buffer.toString();
    }

    public static String toUpperCase(String str) {
        return str.toUpperCase(DeviceUtil.getLocale());
    }

    public static String toLowerCase(String str) {
        return str.toLowerCase(DeviceUtil.getLocale());
    }

    public static String stripTags(String string) {
        // Removes only these exact tags; attributes and other spellings such as "<br/>" or "<B>"
        // stay in place, and null input throws.
        return string.replace("<p>", "")
                .replace("</p>", "")
                .replace("<P>", "")
                .replace("</P>", "")
                .replace("<div>", "")
                .replace("</div>", "")
                .replace("<br>", "")
                .replace("<b>", "")
                .replace("</b>", "");
    }

    public static ArrayList<String> stringArrayFromJson(String jsonStr, String arrayKey) throws JSONException {
        ArrayList<String> items = new ArrayList<>();
        // Null or empty input, a missing key, or a non-array value under the key all give an empty
        // list; malformed JSON throws JSONException.
        if(TextUtils.isEmpty(jsonStr)) {
            return items;
        }

        JSONArray jsonArray = new JSONObject(jsonStr).optJSONArray(arrayKey);
        if(jsonArray == null) {
            return items;
        }
        for(int i = 0; i < jsonArray.length(); i++) {
            items.add(jsonArray.getString(i));
        }
        return items;
    }

    public static String stringJsonFromArray(ArrayList<String> items, String key) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Builds a single-key object holding the items as a JSON array.
        jsonObject.put(key, new JSONArray(items));
        return jsonObject.toString();
    }

    public static String getBytesString(long bytes) {
        String[] quantifiers = new String[] {"KB", "MB", "GB", "TB"};
        double bytesLeft = bytes;
        for(int i = 0; i < quantifiers.length; i++) {
            // Divides before the first check, so the smallest unit is KB, and the first unit whose
            // value is below 512 is used. 1000 bytes give "0.98 KB"; 600000 bytes give 585.94 KB,
            // which is not below 512, so the result is "0.57 MB".
            bytesLeft = bytesLeft / 1024.0;
            if(bytesLeft < 512) {
                return String.format(DeviceUtil.getLocale(), "%.2f", bytesLeft) + " " + quantifiers[i];
            }
        }
        // Reached only at 512 TB or more.
        return "";
    }

    public static void printCursor(Cursor cursor) {
        if(cursor == null) {
            return;
        }

        // Closes the cursor after logging every row. An empty cursor is closed and returns
        // early.
        cursor.moveToFirst();
        if(cursor.getCount() == 0) {
            cursor.close();
            return;
        }

        String[] columns = cursor.getColumnNames();
        StringBuilder builder;
        // Each row is logged as one line of "column=value ; " pairs in column order.
        do {
            builder = new StringBuilder();
            for(int i = 0; i < columns.length; i++) {
                builder.append(columns[i]);
                builder.append("=");
                builder.append(cursor.getString(cursor.getColumnIndex(columns[i])));
                builder.append(" ; ");
            }
            LogUtils.d("CURSOR", builder.toString());
        } while(cursor.moveToNext());
        cursor.close();
    }

    public static void printCursor(Cursor cursor, int maxRows) {
        // Unlike the single-argument version, this one never closes the cursor, including when it
        // is empty, and leaves it on the last row logged; a negative maxRows logs nothing.
        if(cursor == null || maxRows == 0) {
            return;
        }

        cursor.moveToFirst();
        if(cursor.getCount() == 0) {
            return;
        }

        // maxRows is capped at the row count, so asking for 10 rows of a 3-row cursor logs rows 0
        // to 2.
        if(cursor.getCount() < maxRows) {
            maxRows = cursor.getCount();
        }

        String[] columns = cursor.getColumnNames();
        StringBuilder builder;
        for(int i = 0; i < maxRows; i++) {
            cursor.moveToPosition(i);
            builder = new StringBuilder();
            for(String column : columns) {
                builder.append(column);
                builder.append("=");
                builder.append(cursor.getString(cursor.getColumnIndex(column)));
                builder.append(" ; ");
            }
            LogUtils.d("CURSOR", builder.toString());
        }
    }

    public static String getSelection(String... fields) {
        StringBuilder field = new StringBuilder();
        // Joins equality placeholders with AND: ("a", "b") gives "a=? AND b=?", and no fields
        // gives "".
        for(int i = 0; i < fields.length; i++) {
            field.append(fields[i]);
            field.append("=?");
            if(i != fields.length -1) {
                field.append(" AND ");
            }
        }
        return field.toString();
    }

    public static String getNotSelection(String... fields) {
        StringBuilder field = new StringBuilder();
        // Same shape with IS NOT: ("a", "b") gives "a IS NOT ? AND b IS NOT ?".
        for(int i = 0; i < fields.length; i++) {
            field.append(fields[i]);
            field.append(" IS NOT ?");
            if(i != fields.length -1) {
                field.append(" AND ");
            }
        }
        return field.toString();
    }

    public static String getProjectionString(String[] columns, @Nullable String prefix) {
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < columns.length; i++) {
            // A null or empty prefix leaves names bare; with prefix "t", {"id", "name"} becomes
            // "t.id, t.name".
            if(!TextUtils.isEmpty(prefix)) {
                builder.append(prefix);
                builder.append(".");
            }
            builder.append(columns[i]);
            if(i != columns.length -1) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    public static String validateStr(String str) {
        // Maps null to "" and returns any other string unchanged.
        if(str == null) {
            return "";
        }
        return str;
    }

}
