/*
 * Fetches the remote config synchronously on the background thread, waiting at most 10 seconds,
 * activates it, and copies its values into six preference helpers before recording the fetch time.
 * exec takes one of two paths: with broadcasts on, it sends the config status and persists;
 * otherwise runAppConfiguration sends the start and finish messages only on a first run and then
 * marks the first start as done. Each status is sent as a local broadcast with its text in
 * EXTRA_MSG. firstRun is captured once, when the task is built.
 */
package com.symeria.athena.tasks;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;

import com.symeria.athena.R;
import com.symeria.athena.preferences.AppPreferences;
import com.symeria.athena.preferences.AwsPreferences;
import com.symeria.athena.preferences.DfpPreferences;
import com.symeria.athena.preferences.FcmPreferences;
import com.symeria.athena.preferences.HostPreferences;
import com.symeria.athena.preferences.ProductPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.Broadcaster;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.versioning.VersioningPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Initial setup that fetches the remote config and stores it in the preferences,
 * optionally broadcasting the start status.
 */

@SuppressWarnings("unused")
public class InitialSetupTask extends BaseAsyncTask<Boolean> {

    // ------- Broadcast ------- //
    public static final String ACTION_START_STATUS  = "action.start_status";
    /**
     * Receivers listen for ACTION_START_STATUS and read the status text from this string extra.
     */
    public static final String EXTRA_MSG            = "extra.start_msg";

    protected boolean firstRun;
    protected FirebaseRemoteConfig remoteConfig;
    private boolean broadcastStatus;

    protected InitialSetupTask(Context ctx, boolean sendBroadcasts, BaseTaskCallback<Boolean> callback) {
        super(ctx, callback);
        this.broadcastStatus = sendBroadcasts;
        // This is read only once, so a task built before another one marks the first start done
        // still behaves as a first run.
        firstRun = !AppPreferences.get().isFirstStartDone(ctx);
    }

    @Override
    protected Boolean exec() throws Exception {
        if (broadcastStatus) {
            sendStatusBroadcast(R.string.start_config);
            persistRemoteConfig();
        } else {
            runAppConfiguration();
        }
        // This is true whether or not the fetch succeeded, so the callback gets
        // onTaskSuccess(true) unless exec throws.
        return true;
    }

    protected void runAppConfiguration() throws Exception {
        if (firstRun) {
            sendStatusBroadcast(R.string.start_config);
        }

        persistRemoteConfig();

        if (firstRun) {
            sendStatusBroadcast(R.string.start_finish);
            // persistRemoteConfig reports no failure, so the first start is marked done even after
            // a failed fetch.
            AppPreferences.get().setFirstStartDone(context, true);
        }
    }

    // -------------------------- Internal -------------------------- //

    protected void persistRemoteConfig() {
        // When the fetch fails, nothing is written: the preferences keep their earlier values and
        // the fetch time is not updated.
        if (fetchRemoteConfig()) {
            HostPreferences.get().addAll(context, remoteConfig);
            DfpPreferences.get().addAll(context, remoteConfig);
            FcmPreferences.get().addAll(context, remoteConfig);
            ProductPreferences.get().addAll(context, remoteConfig);
            VersioningPreferences.get().addAll(context, remoteConfig);
            AwsPreferences.get().addAll(context, remoteConfig);

            // Not directly coming from remoteConfig, but still a config thing
            AppPreferences.get().setLastConfigFetched(context, System.currentTimeMillis());
        }
    }

    private boolean fetchRemoteConfig() {
        // setup remote config
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        // The XML defaults answer for any parameter a fetch leaves out.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Developer mode was turned off a few lines above, so this stays 3600 seconds.
        long cacheExpiration = 3600; // 1hr in seconds.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        try {
            Task<Void> task = remoteConfig.fetch(cacheExpiration);
            // Blocks this thread for up to 10 seconds. Tasks.await refuses to run on the main
            // thread, and it throws TimeoutException when the limit passes.
            Tasks.await(task, 10, TimeUnit.SECONDS);
            // Activation makes the fetched values the ones the addAll calls then read.
            remoteConfig.activateFetched();
            LogUtils.v("Fetched remote config from Firebase");
            return true;
        } catch (ExecutionException | TimeoutException | InterruptedException e) {
            e.printStackTrace();
        }

        // Reached only after one of the caught exceptions, which tells persistRemoteConfig to skip
        // storing.
        return false;
    }

    protected void sendStatusBroadcast(String msg) {
        // The message travels as a single string extra under EXTRA_MSG, handed to Broadcaster
        // together with ACTION_START_STATUS.
        Bundle extras = new Bundle();
        extras.putString(EXTRA_MSG, msg);
        Broadcaster.sendLocalBroadcastMsg(context, ACTION_START_STATUS, extras);
    }

    protected void sendStatusBroadcast(@StringRes int stringResId) {
        // The resource is resolved to text through the task's context before it is broadcast.
        sendStatusBroadcast(context.getString(stringResId));
    }

}
