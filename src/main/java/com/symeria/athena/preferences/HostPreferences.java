/*
 * Stores the base host strings for the content, image and video services in the prefs.host file.
 * Each host can be set and read on its own, and addAll writes all three together. addAll takes the
 * strings directly or reads them from the Firebase Remote Config keys of the same names. get()
 * returns one lazily created instance, and the private constructor prevents others.
 */
package com.symeria.athena.preferences;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Hosts base endpoints
 */
public class HostPreferences extends BasePreferenceHelper<HostPreferences> {

    private static HostPreferences instance;

    public static HostPreferences get() {

        if (instance == null) {
            instance = new HostPreferences();
        }

        return instance;
    }

    private HostPreferences() {
    }

    public void setContentBaseHost(Context context, String endpoint) {
        putStringPref(context, "baseHostContent", endpoint);
    }

    public String getContentBaseHost(Context context) {
        // Returns null until a host has been stored; the same holds for the image and video hosts.
        return getStringPref(context, "baseHostContent");
    }

    public void setImageBaseHost(Context context, String endpoint) {
        putStringPref(context, "baseHostImageService", endpoint);
    }

    public String getImageBaseHost(Context context) {
        return getStringPref(context, "baseHostImageService");
    }

    public void setVideoBaseHost(Context context, String endpoint) {
        putStringPref(context, "baseHostVideoService", endpoint);
    }

    public String getVideoBaseHost(Context context) {
        return getStringPref(context, "baseHostVideoService");
    }

    public void addAll(Context context, String content, String image, String video) {
        // The three keys are applied together through one editor, and a null argument removes the
        // matching entry.
        edit(context)
                .addStringPref("baseHostContent", content)
                .addStringPref("baseHostImageService", image)
                .addStringPref("baseHostVideoService", video)
                .commit();
    }

    public void addAll(Context context, FirebaseRemoteConfig config) {

        // Remote config keys match the preference keys, so remote values are stored under the same
        // names.
        String content = config.getString("baseHostContent");

        String image = config.getString("baseHostImageService");

        String video = config.getString("baseHostVideoService");

        addAll(context, content, image, video);
    }

    @Override
    protected String getPreferencesType() {
        // Gives the file name prefs.host.
        return "host";
    }
}
