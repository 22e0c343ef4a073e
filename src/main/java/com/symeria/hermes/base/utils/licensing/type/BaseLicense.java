/*
 * Base for license descriptions: each subclass gives a display name and a blurb, and readBlurb
 * turns a raw Android resource into that blurb string for them.
 */
package com.symeria.hermes.base.utils.licensing.type;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class BaseLicense {

    public abstract String getName();

    public abstract String getBlurb(Context context);

    private static final String lineSeparator = System.getProperty("line.separator");

    protected String readBlurb(Context context, int res) {
        BufferedReader br = null;
        String line;
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = context.getResources().openRawResource(res);
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
                // Appended after every line, including the last, so a resource with lines a and b
                // yields a, separator, b, separator.
                sb.append(lineSeparator);
            }
        } catch (IOException e) {
            // Logged and swallowed, so the caller gets whatever text was collected before the
            // failure, or an empty string.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return sb.toString();
    }

}
