/*
 * Stores push-messaging state in the prefs.fcm file: an enabled flag, the FCM token, and the SNS
 * application, endpoint, topic and subscription ARNs. The application and topic ARNs come in
 * through addAll and are written in one batch; callers set the token, endpoint and subscription
 * one at a time. resetPreferences removes only the endpoint and subscription, so the flag, token,
 * application and topic are kept. hasSubscriptionArn treats an empty stored value the same as a
 * missing one.
 */
package com.symeria.athena.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * FCM & SNS preferences setup
 */
public class FcmPreferences extends BasePreferenceHelper<FcmPreferences> {

    private static FcmPreferences instance;

    public static FcmPreferences get() {

        if (instance == null) {
            instance = new FcmPreferences();
        }

        return instance;
    }

    /**
     * Protected rather than private, so subclasses can still be created; get() returns the shared
     * instance.
     */
    protected FcmPreferences() {
    }

    public void resetPreferences(Context context) {

        // Each removal opens and applies its own editor. The in-memory values change at once,
        // while the disk write happens in the background.
        removePref(context, "snsSubscriptionArn");

        removePref(context, "snsEndpointArn");
    }

    public void setFcmEnabled(Context context, boolean enabled) {
        putBooleanPref(context, "appFcmEnabled", enabled);
    }

    public boolean isFcmEnabled(Context context) {
        // Reads false until set.
        return getBooleanPref(context, "appFcmEnabled");
    }


    /**
     * Stores the FCM token.
     * @param context Android context
     * @param fcmToken token to store
     */
    public void setFcmToken(Context context, String fcmToken) {
        putStringPref(context, "fcm_token", fcmToken);
    }

    /**
     * Returns the stored FCM token.
     * @param context Android context
     * @return previously stored token
     */
    public String getFcmToken(Context context) {
        return getStringPref(context, "fcm_token");
    }

    public void setApplicationArn(Context context, String endpoint) {
        putStringPref(context, "snsApplicationArn", endpoint);
    }

    public String getApplicationArn(Context context) {
        return getStringPref(context, "snsApplicationArn");
    }

    public void setEndpointArn(Context context, String endpoint) {
        putStringPref(context, "snsEndpointArn", endpoint);
    }

    public String getEndpointArn(Context context) {
        return getStringPref(context, "snsEndpointArn");
    }

    public void setTopicArn(Context context, String endpoint) {
        putStringPref(context, "snsTopicArn", endpoint);
    }

    public String getTopicArn(Context context) {
        return getStringPref(context, "snsTopicArn");
    }

    public void setSubscriptionArn(Context context, String endpoint) {
        putStringPref(context, "snsSubscriptionArn", endpoint);
    }

    public String getSubscriptionArn(Context context) {
        return getStringPref(context, "snsSubscriptionArn");
    }

    public boolean hasSubscriptionArn(Context context) {

        String existingSubscriptionArn = getSubscriptionArn(context);

        // Both null and an empty string give false.
        return !TextUtils.isEmpty(existingSubscriptionArn);
    }

    /**
     * Batch adds all FCM pref values from a {@link FirebaseRemoteConfig} instance.
     * @param context Android context
     * @param config Object containing remote values
     */
    public void addAll(Context context, FirebaseRemoteConfig config) {

        String applicationArn = config.getString("snsApplicationArn");

        String topicArn = config.getString("snsTopicArn");

        // The config values are written with no emptiness check, so they replace whatever was
        // stored.
        addAll(context, applicationArn, topicArn);
    }

    /**
     * Batch adds remotely saved values at once.
     * @param context Android context
     */
    public void addAll(Context context, String applicationArn, String topicArn) {
        // One editor holds both keys, so they are applied together.
        edit(context)
                .addStringPref("snsApplicationArn", applicationArn)
                .addStringPref("snsTopicArn", topicArn)
                .commit();
    }

    @Override
    protected String getPreferencesType() {
        // Gives the file name prefs.fcm.
        return "fcm";
    }
}
