/*
 * Stores ad settings in the prefs.dfp file: one ad unit id, a set of ad unit ids, an ad count and
 * two targeting flags. Each value has its own setter and getter that write at once. addAll takes
 * all five directly, or reads them from Firebase Remote Config, and writes them through one batch
 * editor applied together. The remote ad unit list arrives as a single comma-separated string and
 * is turned into a set here. get() returns one lazily created instance, and the private
 * constructor stops others from being made.
 */
package com.symeria.athena.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * DFP related preferences setup
 */
public class DfpPreferences extends BasePreferenceHelper<DfpPreferences> {

    private static DfpPreferences instance;

    public static DfpPreferences get() {

        if (instance == null) {
            instance = new DfpPreferences();
        }

        return instance;
    }

    private DfpPreferences() {
    }

    public void setAdUnitId(Context context, String bannerId) {
        putStringPref(context, "dfpAdUnitId", bannerId);
    }

    public String getAdUnitId(Context context) {
        return getStringPref(context, "dfpAdUnitId");
    }

    public void setAdUnitArray(Context context, Set<String> adUnitArray) {
        putStringSetPref(context, "dfpAdUnitArray", adUnitArray);
    }

    /**
     * Returns null, not an empty set, when nothing has been stored.
     */
    public Set<String> getAdUnitArray(Context context) {
        return getStringSetPref(context, "dfpAdUnitArray");
    }

    public void setAdCount(Context context, int count) {
        putIntegerPref(context, "dfpAdCount", count);
    }

    public int getAdCount(Context context) {
        // Reads -1, the base default for integers, when no count has been stored.
        return getIntegerPref(context, "dfpAdCount");
    }

    public void setSlotTargetingEnabled(Context context, boolean value) {
        putBooleanPref(context, "dfpAdSlotTargeting", value);
    }

    public boolean isSlotTargetingEnabled(Context context) {
        // Both targeting flags read false until set.
        return getBooleanPref(context, "dfpAdSlotTargeting");
    }

    public void setSectionTargetingEnabled(Context context, boolean value) {
        putBooleanPref(context, "dfpAdSectionTargeting", value);
    }

    public boolean isSectionTargetingEnabled(Context context) {
        return getBooleanPref(context, "dfpAdSectionTargeting");
    }

    /**
     * Batch adds all DFP pref values from a {@link FirebaseRemoteConfig} instance.
     * @param context Android context
     * @param config Object containing remote values
     */
    public void addAll(Context context, FirebaseRemoteConfig config) {

        String rmAdUnitId = config.getString("dfpAdUnitId");

        String adUnitArray = config.getString("dfpAdUnitArray");

        Set<String> adUnitIdSet = null;

        // An empty list leaves the set null, and the batch write then stores null, which removes
        // any list stored before.
        if (!TextUtils.isEmpty(adUnitArray)) {
            adUnitIdSet = new HashSet<>();

            // Items are split on commas without trimming. For example, "a, b" gives "a" and " b",
            // "a,a,b" stores two entries because the set drops the duplicate, and "a,b," gives
            // just "a" and "b" because split drops trailing empty strings.
            String[] values = adUnitArray.split(",");

            Collections.addAll(adUnitIdSet, values);
        }

        // Remote config holds a long, and the cast keeps only its low 32 bits, so a value outside
        // int range wraps around.
        int rmAdCount = (int) config.getLong("dfpAdCount");

        boolean rmAdSlotTargeting = config.getBoolean("dfpAdSlotTargeting");

        boolean rmAdSectionTargeting = config.getBoolean("dfpAdSectionTargeting");

        addAll(context, rmAdUnitId, adUnitIdSet, rmAdCount, rmAdSlotTargeting, rmAdSectionTargeting);
    }
     /**
     * Batch adds all DFP pref values at once.
     *     @param context Android context
     */
    public void addAll(Context context, String adUnitId, Set<String> adUnitArray, int adCount,
            boolean enableSlotTargeting, boolean enableSectionTargeting) {

        // edit replaces the instance's pending editor, so commit applies only the five values
        // added since that call.
        edit(context)
                .addStringPref("dfpAdUnitId", adUnitId)
                .addStringSetPref("dfpAdUnitArray", adUnitArray)
                .addIntegerPref("dfpAdCount", adCount)
                .addBooleanPref("dfpAdSlotTargeting", enableSlotTargeting)
                .addBooleanPref("dfpAdSectionTargeting", enableSectionTargeting)
                .commit();
    }

    @Override
    protected String getPreferencesType() {
        // Gives the file name prefs.dfp.
        return "dfp";
    }
}
