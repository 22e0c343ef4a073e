/*
 * Moves values from several legacy SharedPreferences files into the HermesPreferences,
 * BaobabAccountPreferences and FcmPreferences stores, then clears or trims the legacy entries.
 * runMigration drives five private steps in a fixed sequence. Each step reads its own legacy file
 * through the context field inherited from AthenaMigrationTask and writes through the stores'
 * get() instances. Missing legacy keys fall back to empty strings, -1 or false, and each step
 * decides per key whether such defaults are copied or skipped.
 */
package com.symeria.hermes.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.symeria.athena.migrations.AthenaMigrationTask;
import com.symeria.athena.preferences.FcmPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

public class HermesMigrationTask extends AthenaMigrationTask {

    public HermesMigrationTask(Context context, BaseTaskCallback<Boolean> listener) {
        super(context, listener);
    }

    /**
     * Runs the steps one after another on the calling thread; commit() writes synchronously, so
     * each legacy file is already updated before the next step starts.
     */
    @Override
    public void runMigration() {
        migrateFcmPrefs();
        migrateDeviceId();
        migrateAppPrefs();
        migrateAccountCredentials();
        migratePreferenceManagerPreferences();
    }

    private void migratePreferenceManagerPreferences() {
        // The default preferences file is only read here and never cleared, so these legacy keys
        // stay in place after migration.
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean automaticPlay = defaultPrefs.getBoolean("pref_app_videos", false);
        // An absent key yields false, so FCM ends up disabled unless the legacy toggle was
        // explicitly switched on.
        boolean fcmEnabled = defaultPrefs.getBoolean("pref_app_notif", false);
        boolean feedTypeLarge = defaultPrefs.getBoolean("pref_app_feed_type_large", false);
        HermesPreferences.get().setVideosAutoplay(context, automaticPlay);
        // The legacy boolean becomes a numeric feed type: true gives 2, while false or an absent
        // key gives 1.
        HermesPreferences.get().setContinuousFeedType(context, feedTypeLarge ? 2 : 1);
        // Favourite-section selection is reset to false whatever the legacy values were.
        HermesPreferences.get().setFavSectionsSelected(context, false);
        FcmPreferences.get().setFcmEnabled(context, fcmEnabled);
    }

    private void migrateAccountCredentials() {
        SharedPreferences preferences = context.getSharedPreferences("uid_prefs", Context.MODE_PRIVATE);
        String accountActive = preferences.getString("account_active", "");
        String type = preferences.getString("account_type", "");
        String identifier = preferences.getString("profile_id", "");
        String secret = preferences.getString("account_secret", "");
        String token = preferences.getString("sec_token", "");
        boolean unvalidatedEmail = preferences.getBoolean("unvalidated_email", false);

        // Credentials are copied only when an account was flagged active; otherwise the legacy
        // values are simply discarded by the clear below.
        if (!TextUtils.isEmpty(accountActive)) {
            BaobabAccountPreferences.get().setAccountType(context, type);
            BaobabAccountPreferences.get().setAccountIdentifier(context, identifier);
            BaobabAccountPreferences.get().setAccountSecret(context, secret);
            BaobabAccountPreferences.get().setAcountSecurityToken(context, token);
            BaobabAccountPreferences.get().setUnvalidatedEmail(context, unvalidatedEmail);
        }

        // Wipes all of uid_prefs, whether or not anything was copied.
        preferences.edit().clear().commit();
    }

    private void migrateAppPrefs() {
        SharedPreferences preferences = context.getSharedPreferences("hermes_prefs", Context.MODE_PRIVATE);
        long editionId = preferences.getLong("pref.continuous_editions", -1L);
        long sectionId = preferences.getLong("pref.continuous_section", -1L);
        long checkInDate = preferences.getLong("pref.last_checkin", -1);

        // Absent keys are copied as -1 rather than skipped, so the new store always receives a
        // value for all three settings.
        HermesPreferences.get().setContinuousEditionId(context, editionId);
        HermesPreferences.get().setContinuousSectionId(context, sectionId);
        HermesPreferences.get().setLastCheckInDate(context, checkInDate);
        // First start is marked done for every migrated install.
        HermesPreferences.get().setFirstStartDone(context, true);
        preferences.edit().clear().commit();
    }

    private void migrateDeviceId() {
        SharedPreferences preferences = context.getSharedPreferences("device_prefs", Context.MODE_PRIVATE);
        String deviceReaderId = preferences.getString("readerId", "");
        String deviceCustomId = preferences.getString("customId", "");

        // Each identifier is copied only when non-empty, so a value already in the new store is
        // not replaced by a blank one.
        if (!TextUtils.isEmpty(deviceReaderId)) {
            BaobabAccountPreferences.get().setDeviceReaderId(context, deviceReaderId);
        }

        if (!TextUtils.isEmpty(deviceCustomId)) {
            BaobabAccountPreferences.get().setDeviceCustomIdentifier(context, deviceCustomId);
        }

        preferences.edit().clear().commit();
    }

    private void migrateFcmPrefs() {
        SharedPreferences preferences = context.getSharedPreferences("prefs.fcm", Context.MODE_PRIVATE);
        String endpointArn = preferences.getString("pref.endpoint_arn", "");
        String subscriptionArn = preferences.getString("pref.sub_arn.notif", "");

        if (!TextUtils.isEmpty(endpointArn)) {
            FcmPreferences.get().setEndpointArn(context, endpointArn);
        }

        if (!TextUtils.isEmpty(subscriptionArn)) {
            FcmPreferences.get().setSubscriptionArn(context, subscriptionArn);
        }

        // Only the two migrated keys are removed; any other entries in prefs.fcm remain, unlike
        // the other steps, which clear their whole file.
        preferences.edit().remove("pref.endpoint_arn").remove("pref.sub_arn.notif").commit();
    }
}
