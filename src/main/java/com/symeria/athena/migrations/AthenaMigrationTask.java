/*
 * Base class for a background task that runs when the app was updated from a build older than the
 * minimum supported version code. hasMigration decides whether the task is needed. exec, the task
 * body, then runs three steps in a fixed order: it refreshes stored settings from Firebase Remote
 * Config, calls the subclass's runMigration, and clears the app.updates preferences. It returns
 * true unless one of these steps throws.
 */
package com.symeria.athena.migrations;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.symeria.athena.R;
import com.symeria.athena.preferences.AppPreferences;
import com.symeria.athena.preferences.AwsPreferences;
import com.symeria.athena.preferences.DfpPreferences;
import com.symeria.athena.preferences.FcmPreferences;
import com.symeria.athena.preferences.HostPreferences;
import com.symeria.athena.preferences.ProductPreferences;
import com.symeria.athena.tasks.BaseAsyncTask;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.versioning.VersioningPreferences;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.ExecutionException;

public abstract class AthenaMigrationTask extends BaseAsyncTask<Boolean> {

    public static boolean hasMigration(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "app.updates", Context.MODE_PRIVATE);
        // The last known version code is read from app.updates when that file holds the key.
        // Otherwise it comes from VersioningPreferences.
        int prev = prefs.contains("last.app_version") ?
                // Check the app updates first
                prefs.getInt("last.app_version", -1) :
                // Otherwise fall back to the versioning preferences
                VersioningPreferences.get().getLastAppVersion(context);

        Resources res = context.getResources();
        int min = res.getInteger(R.integer.minimum_version_code);

        // Example: prev 40 and min 50 give true. prev -1 gives false, and so does prev 50 or
        // higher.
        return prev != -1 && prev < min;
    }

    /**
     * Set by fetchRemoteConfig and read by applyPreferences, so the fetch must run before the
     * addAll calls.
     */
    private FirebaseRemoteConfig remoteConfig;

    public AthenaMigrationTask(Context context, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
    }

    /**
     * Applies the fetched remote config, runs the migration and then clears the app update preferences.
     */
    @Override
    protected Boolean exec() throws Exception {
        // First retrieve all preferences
        applyPreferences();

        // Now, run the migrations
        runMigration();

        // Cleanup
        context.getSharedPreferences("app.updates", Context.MODE_PRIVATE)
                .edit().clear().commit();

        // Once the cleanup has cleared last.app_version, later hasMigration calls read the version
        // from VersioningPreferences instead.
        return true;
    }

    /**
     * Subclasses put the actual data migration here. It runs after a successful config apply, and
     * also after a failed fetch that left the preferences unchanged.
     */
    protected abstract void runMigration();

    private void applyPreferences() {

        // If the fetch fails, no preferences are updated and no fetch time is recorded, but exec
        // still goes on to run the migration.
        if (fetchRemoteConfig()) {
            // - PREFERENCES -
            // Apply the default preference objects, so that any missing fields will thereafter be defaulted correctly
            HostPreferences.get().addAll(context, remoteConfig);
            DfpPreferences.get().addAll(context, remoteConfig);
            FcmPreferences.get().addAll(context, remoteConfig);
            ProductPreferences.get().addAll(context, remoteConfig);
            VersioningPreferences.get().addAll(context, remoteConfig);
            AwsPreferences.get().addAll(context, remoteConfig);

            // Record when the config was last fetched
            new AppPreferences().setLastConfigFetched(context, System.currentTimeMillis());
        }
    }

    private boolean fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(false)
                        .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Developer mode was just switched off, so this resolves to 3600 seconds. A fetch within
        // an hour of the previous one may therefore be served from cache.
        long cacheExpiration = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ?
                0L :  // if developer mode is enabled, then make it 0
                        3600L; // default time

        try {
            // Tasks.await blocks until the fetch completes, so this must not run on the main
            // thread. activateFetched makes the fetched values the ones the addAll calls read.
            Tasks.await(remoteConfig.fetch(cacheExpiration));
            remoteConfig.activateFetched();
            return true;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only after a failed or interrupted fetch, whose stack trace was printed above.
        return false;
    }

}
