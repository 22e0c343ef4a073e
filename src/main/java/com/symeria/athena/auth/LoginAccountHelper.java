/*
 * Keeps the logged-in social account's fields under fixed string keys through the base preference
 * helper, reached through one lazily created shared instance. addAll writes every field in a
 * single edit chain, the getters each read one key back, and resetUserState clears the store.
 */
package com.symeria.athena.auth;

import android.content.Context;

import com.symeria.athena.preferences.BasePreferenceHelper;

/**
 * The social account that is logged in: its id, names, email, picture and provider
 * ("google", "facebook", "twitter").
 */
public class LoginAccountHelper extends BasePreferenceHelper<LoginAccountHelper> {

    private static final String PREF_USER_ID = "user_id";
    private static final String PREF_USER_EMAIL = "user_email";
    private static final String PREF_USER_NAME = "user_name";
    private static final String PREF_USER_FIRST_NAME = "user_first_name";
    private static final String PREF_USER_LAST_NAME = "user_last_name";
    private static final String PREF_USER_PROFILE_PIC = "user_profile_pic";
    private static final String PREF_USER_ACC_TYPE = "user_acc_type";

    /**
     * Created by the first get() call and reused after that; the private constructor leaves get()
     * as the only way to obtain it.
     */
    private static LoginAccountHelper instance;

    public static LoginAccountHelper get() {
        if (instance == null) {
            instance = new LoginAccountHelper();
        }
        return instance;
    }

    private LoginAccountHelper() {
    }

    public void addAll(Context context, String id, String email, String name, String firstName, String lastName,
                       String imageUrl, String provider) {
        // All seven keys go into one edit chain that ends in commit, so the account is written as
        // a group rather than with one call per key.
        edit(context)
                .addStringPref(PREF_USER_ID, id)
                .addStringPref(PREF_USER_EMAIL, email)
                .addStringPref(PREF_USER_NAME, name)
                .addStringPref(PREF_USER_FIRST_NAME, firstName)
                .addStringPref(PREF_USER_LAST_NAME, lastName)
                .addStringPref(PREF_USER_PROFILE_PIC, imageUrl)
                .addStringPref(PREF_USER_ACC_TYPE, provider)
                .commit();
    }

    /**
     * Forgets the logged-in account.
     */
    public void resetUserState(Context context) {
        clearPrefs(context);
    }

    public String getUserId(Context context) {
        return getStringPref(context, PREF_USER_ID);
    }

    public String getUserEmail(Context context) {
        return getStringPref(context, PREF_USER_EMAIL);
    }

    public String getUserName(Context context) {
        return getStringPref(context, PREF_USER_NAME);
    }

    public String getUserProfilePic(Context context) {
        return getStringPref(context, PREF_USER_PROFILE_PIC);
    }

    public String getUserAccType(Context context) {
        return getStringPref(context, PREF_USER_ACC_TYPE);
    }

    @Override
    protected String getPreferencesType() {
        // The type string this helper hands to the base helper to name its preferences.
        return "account";
    }
}
