/*
 * Stores and reads two credential strings through the shared SecurePreferences instance, each
 * under a fixed key, and is reached through a lazily created instance. The setters catch
 * CryptoException and only print its stack trace, so a caller never learns that a write failed.
 */
package com.weltanix.core.preferences;

import android.content.Context;

import com.symeria.athena.crypto.CryptoException;
import com.symeria.athena.crypto.SecurePreferences;
import com.symeria.athena.preferences.AppPreferences;

public class MojoAppPreferences extends AppPreferences {

    private static MojoAppPreferences instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MojoAppPreferences get() {

        if (null == instance) {
            instance = new MojoAppPreferences();
        }
        return instance;
    }

    public void setWpUser(Context context, String value) {
        // The exception is printed and swallowed here, so nothing reaches the caller.
        try {
            SecurePreferences.get().setValue(context, "wp.user", value);
        } catch (CryptoException e) {
            e.printStackTrace();
        }
    }

    public String getWpUser(Context context) {
        // Reads the same "wp.user" key the setter writes; renaming one side alone would make the
        // getter miss the stored value.
        return SecurePreferences.get().getStringValue(context, "wp.user");
    }

    public void setWpPass(Context context, String value) {
        try {
            SecurePreferences.get().setValue(context, "wp.pass", value);
        } catch (CryptoException e) {
            e.printStackTrace();
        }
    }

    public String getWpPass(Context context) {
        return SecurePreferences.get().getStringValue(context, "wp.pass");
    }

}
