/*
 * Persists the latest, minimum, force flag, beta and testing version settings from remote config,
 * plus the time they were last stored, in a preference store typed "versioning". One lazily
 * created instance is shared through get(). addAll writes all five settings in one edit, then
 * records the current time as the last check, which VersionChecker reads to decide whether to
 * fetch again. The same key strings name both the stored preferences and the remote config
 * parameters read in addAll.
 */
package com.symeria.athena.versioning;

import android.content.Context;

import com.symeria.athena.preferences.BasePreferenceHelper;
import com.symeria.athena.utils.DeviceUtil;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Stores the version codes received from remote config and the time of the last check.
 */
public class VersioningPreferences extends BasePreferenceHelper<VersioningPreferences> {
    /**
     * Created on the first get() call and returned on every later one; the private constructor
     * leaves get() as the only way to obtain it.
     */
    private static VersioningPreferences _instance;

    /**
     * Each key doubles as the remote config parameter name in addAll, so renaming one changes both
     * the stored preference and the value read from the config.
     */
    private static final String LAST_CHECK          = "lastCheck";
    private static final String LAST_APP_VERSION    = "lastAppVersion";
    private static final String VERSION_LATEST      = "versionLatest";
    private static final String VERSION_MINIMUM     = "versionMinimum";
    private static final String VERSION_FORCE_MIN   = "versionForceMinimum";
    private static final String VERSION_BETA        = "versionBeta";
    private static final String VERSION_TESTING     = "versionTesting";

    public static VersioningPreferences get() {
        if (_instance == null) {
            _instance = new VersioningPreferences();
        }
        return _instance;
    }

    private VersioningPreferences() {
        // singleton
    }

    @Override
    public String getPreferencesType() {
        return "versioning";
    }

    /**
     * Holds epoch milliseconds, since addAll passes System.currentTimeMillis().
     */
    public void setLastCheck(Context context, long lastCheck) {
        putLongPref(context, LAST_CHECK, lastCheck);
    }

    public long getLastCheck(Context context) {
        return getLongPref(context, LAST_CHECK);
    }

    public void setLastAppVersion(Context context, int appVersion) {
        putIntegerPref(context, LAST_APP_VERSION, appVersion);
    }

    public int getLastAppVersion(Context context) {
        return getIntegerPref(context, LAST_APP_VERSION);
    }

    public void setVersionLatest(Context context, int version) {
        putIntegerPref(context, VERSION_LATEST, version);
    }

    public int getVersionLatest(Context context) {
        return getIntegerPref(context, VERSION_LATEST);
    }

    public void setVersionMinimum(Context context, int version) {
        putIntegerPref(context, VERSION_MINIMUM, version);
    }

    public int getVersionMinimum(Context context) {
        return getIntegerPref(context, VERSION_MINIMUM);
    }

    public void setVersionForceMinimum(Context context, boolean version) {
        putBooleanPref(context, VERSION_FORCE_MIN, version);
    }

    public boolean getVersionForceMinimum(Context context) {
        return getBooleanPref(context, VERSION_FORCE_MIN);
    }

    public void setVersionBeta(Context context, int version) {
        putIntegerPref(context, VERSION_BETA, version);
    }

    public int getVersionBeta(Context context) {
        return getIntegerPref(context, VERSION_BETA);
    }

    public void setVersionTesting(Context context, int version) {
        putIntegerPref(context, VERSION_TESTING, version);
    }

    public int getVersionTesting(Context context) {
        return getIntegerPref(context, VERSION_TESTING);
    }

    /**
     * True only when the installed code equals the stored beta code exactly. Example: installed 51
     * with beta 51 gives true; installed 52 gives false, even though it is newer.
     */
    public boolean isBetaVersion(Context context) {
        return DeviceUtil.getAppVersionCode(context) == getVersionBeta(context);
    }

    public void addAll(Context context, FirebaseRemoteConfig config) {
        // Each long from the config is narrowed to int, which keeps only its low 32 bits, so a
        // value above Integer.MAX_VALUE would be stored as a different number.
        addAll(context,
                (int) config.getLong(VersioningPreferences.VERSION_LATEST),
                (int) config.getLong(VersioningPreferences.VERSION_MINIMUM),
                config.getBoolean(VersioningPreferences.VERSION_FORCE_MIN),
                (int) config.getLong(VersioningPreferences.VERSION_BETA),
                (int) config.getLong(VersioningPreferences.VERSION_TESTING));
    }

    public void addAll(Context context, int versionLatest, int versionMinimum, boolean forceMinimum, int versionBeta, int versionTesting) {
        // All five values are added to one editor and committed together, instead of through five
        // separate put calls.
        edit(context)
                .addIntegerPref(VersioningPreferences.VERSION_LATEST, versionLatest)
                .addIntegerPref(VersioningPreferences.VERSION_MINIMUM, versionMinimum)
                .addBooleanPref(VersioningPreferences.VERSION_FORCE_MIN, forceMinimum)
                .addIntegerPref(VersioningPreferences.VERSION_BETA, versionBeta)
                .addIntegerPref(VersioningPreferences.VERSION_TESTING, versionTesting)
                .commit();
        // The timestamp is written after the commit in its own call. VersionChecker compares
        // stored codes without fetching while this time is under 8 hours old.
        setLastCheck(context, System.currentTimeMillis());
    }
}
