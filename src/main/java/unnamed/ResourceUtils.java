/*
 * Looks up drawable and string resource ids in the app package by lowercased name, and reads a raw
 * resource into a single string. Both id lookups use getIdentifier, which returns 0 when no
 * resource has that name.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Helper class to fetch the resource-id and load raw resources.
 */
public class ResourceUtils {

    public static int getDrawableId(Context context, String resourceName) {
        // Locale.ROOT keeps the lowercasing independent of the device language, so "VISA" always
        // becomes "visa".
        resourceName = resourceName.toLowerCase(Locale.ROOT);
        return context.getResources().getIdentifier(
                resourceName,
                "drawable",
                context.getPackageName());
    }

    public static String readRawResource(Context context, int resourceId) {
        InputStream is = context.getResources().openRawResource(resourceId);
        if (is != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                // readLine drops line terminators, so lines are joined without separators; for
                // example, "a\nb" becomes "ab".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                // After a read error, the text read so far is still returned.
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }
        return null;
    }

    static int getStringId(Context context, String name) {
        // Uses the same lowercasing as getDrawableId.
        name = name.toLowerCase(Locale.ROOT);
        return context.getResources().getIdentifier(
                name,
                "string",
                context.getPackageName());
    }
}
