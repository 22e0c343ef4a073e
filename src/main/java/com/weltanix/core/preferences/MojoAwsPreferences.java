/*
 * Keeps three string settings, a site value and two bucket names, in the string preference store
 * inherited from AwsPreferences. Each setter and getter pair shares one fixed key, and callers
 * reach the single lazily created instance through get(), because the constructor is private.
 */
package com.weltanix.core.preferences;

import android.content.Context;

import com.symeria.athena.preferences.AwsPreferences;

public class MojoAwsPreferences extends AwsPreferences {

    private MojoAwsPreferences() {
    }

    private static MojoAwsPreferences instance;

    /**
     * Builds the instance on the first call and hands back that same object afterwards.
     */
    public static MojoAwsPreferences get() {

        if (null == instance) {
            instance = new MojoAwsPreferences();
        }
        return instance;
    }

    public void setMojoSite(Context context, String value) {
        // The key must match the one used in getMojoSite. Values already stored under an old key
        // are not moved if a key is renamed.
        putStringPref(context, "mojosite", value);
    }

    public String getMojoSite(Context context) {
        return getStringPref(context, "mojosite");
    }

    public void setBucketTranscode(Context context, String value) {
        putStringPref(context, "bucket_transcode", value);
    }

    public String getBucketTranscode(Context context) {
        // Bucket keys are distinct from each other, so the transcode and assets values never
        // overwrite one another.
        return getStringPref(context, "bucket_transcode");
    }

    public void setBucketAssets(Context context, String value) {
        putStringPref(context, "bucket_assets", value);
    }

    public String getBucketAssets(Context context) {
        return getStringPref(context, "bucket_assets");
    }
}
