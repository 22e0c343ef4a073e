/*
 * Keeps the matched WordPress user and the category download time through BasePreferenceHelper,
 * reached by one lazily created shared instance. Each getter reads one key and each setter writes
 * it, using the Context the caller passes.
 */
package com.weltanix.core.data.server.wordpress;

import android.content.Context;

import com.symeria.athena.preferences.BasePreferenceHelper;

/**
 * The WordPress user the app posts as (set when the login's email is matched to a WordPress
 * account) and the time the categories were last downloaded.
 */
public class WpPreferences extends BasePreferenceHelper<WpPreferences> {

    private static final String KEY_USER_ID             = "pref.wp.user_id";
    private static final String KEY_USERNAME            = "pref.wp.username";
    private static final String KEY_DISPLAY_NAME        = "pref.wp.display_name";
    private static final String KEY_CATEGORIES_UPDATE   = "pref.wp.categories_update";

    private static WpPreferences instance;

    /**
     * The instance is created on the first call and returned on every later call.
     */
    public static WpPreferences get() {
        if (instance == null) {
            instance = new WpPreferences();
        }
        return instance;
    }

    private WpPreferences() { }

    public void setWordPressUser(Context context, long userId, String username, String displayName) {
        // All three user values go into one edit and are committed together, so the id, username
        // and display name are stored as a set.
        edit(context)
                .addLongPref(KEY_USER_ID, userId)
                .addStringPref(KEY_USERNAME, username)
                .addStringPref(KEY_DISPLAY_NAME, displayName)
                .commit();
    }

    public long getWordPressUserId(Context context) {
        return getLongPref(context, KEY_USER_ID);
    }

    public String getWordPressUsername(Context context) {
        return getStringPref(context, KEY_USERNAME);
    }

    public String getWordPressDisplayName(Context context) {
        return getStringPref(context, KEY_DISPLAY_NAME);
    }

    /**
     * Returns whatever value was last passed to setCategoriesUpdateTime; the caller chooses its
     * unit.
     */
    public long getCategoriesUpdateTime(Context context) {
        return getLongPref(context, KEY_CATEGORIES_UPDATE);
    }

    public void setCategoriesUpdateTime(Context context, long time) {
        putLongPref(context, KEY_CATEGORIES_UPDATE, time);
    }

    @Override
    public String getPreferencesType() {
        return "wordpress";
    }
}
