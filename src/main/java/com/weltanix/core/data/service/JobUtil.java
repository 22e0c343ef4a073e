/*
 * Turns an upload TaskConfig into a JobScheduler job that runs UploadJobService. Network, charging
 * and deadline limits come from default shared preferences. Each boolean config flag is packed
 * into the job's PersistableBundle as 1 or 0, which is the form UploadJobService reads back. Job
 * ids come from a static counter that is moved past any id already pending. The remaining helpers
 * send local broadcasts about uploads and read whether failed uploads should be rescheduled.
 */
package com.weltanix.core.data.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;

import java.util.List;

import com.symeria.athena.utils.Broadcaster;
import com.weltanix.core.R;
import com.weltanix.core.data.service.upload.TaskConfig;

public class JobUtil {

    /**
     * Shared by every call in this process and reset to 0 when the process starts; nextFreeJobId
     * moves it past ids that are still pending.
     */
    private static int nextJobId = 0;

    public static void scheduleJob(Context context, TaskConfig config) {

        JobInfo.Builder builder = new JobInfo.Builder(nextFreeJobId((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)), new ComponentName(context, UploadJobService.class));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int networkType;
        try {
            // The preference is stored as a string. "1" limits the job to unmetered networks, any
            // other number allows any network, and an unparseable value also falls back to any
            // network.
            int networkValue = Integer.parseInt(prefs.getString(context.getString(R.string.pref_key_uploads_network), "0"));
            networkType = networkValue == 1 ? JobInfo.NETWORK_TYPE_UNMETERED : JobInfo.NETWORK_TYPE_ANY;
        } catch (Exception e) {
            networkType = JobInfo.NETWORK_TYPE_ANY;
        }

        boolean charging = prefs.getBoolean(context.getString(R.string.pref_key_uploads_charging), false);

        // Deadline in milliseconds, one hour by default. Preference values 0 to 4 map to 30
        // minutes, 1 hour, 4 hours, 8 hours and 24 hours. Any other number, or a parse failure,
        // keeps one hour.
        long maxDelay = 3600000;
        try {
            int delayValue = Integer.parseInt(prefs.getString(context.getString(R.string.pref_key_uploads_max_delay), "1"));
            if (delayValue == 0) maxDelay = 1800000;
            else if (delayValue == 1) maxDelay = 3600000;
            else if (delayValue == 2) maxDelay = 14400000;
            else if (delayValue == 3) maxDelay = 28800000;
            else if (delayValue == 4) maxDelay = 86400000;
        } catch (Exception e) {
            // no op
        }

        builder.setRequiredNetworkType(networkType);
        builder.setRequiresDeviceIdle(false);
        builder.setRequiresCharging(charging);
        // The job waits at least one minute. The override deadline lets it run once maxDelay has
        // passed, even if the network or charging constraints are still unmet.
        builder.setMinimumLatency(60 * 1000);
        builder.setOverrideDeadline(maxDelay);

        PersistableBundle bundle = new PersistableBundle();
        // UploadJobService reads these keys back under the same names, so renaming one here breaks
        // the round trip.
        bundle.putLong("com.weltanix.core.extra.post_uid", config.postUid);
        bundle.putInt("com.weltanix.core.extra.upload_job_type", 1);
        bundle.putInt("com.weltanix.core.extra.upload_config_enable_images", config.uploadImages ? 1 : 0);
        bundle.putInt("com.weltanix.core.extra.upload_config_enable_videos", config.uploadVideos ? 1 : 0);
        bundle.putInt("com.weltanix.core.extra.upload_config_enable_audio", config.uploadAudio ? 1 : 0);
        bundle.putInt("com.weltanix.core.extra.upload_config_enable_location", config.autoLocation ? 1 : 0);
        bundle.putInt("com.weltanix.core.extra.upload_config_private_post", config.statusPrivate ? 1 : 0);
        bundle.putInt("com.weltanix.core.extra.upload_config_compress_videos", config.compressVideos ? 1 : 0);
        bundle.putInt("com.weltanix.core.extra.upload_config_resize_images", config.resizeImages ? 1 : 0);
        builder.setExtras(bundle);

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(builder.build());
    }

    /**
     * Returns the counter if no pending job uses it. Otherwise it bumps the counter and rescans
     * the whole list until a full pass finds no clash. Example: pending ids 0 and 1 with nextJobId
     * 0 go 0→1→2, so 2 is returned and the counter is left at 3.
     */
    private static int nextFreeJobId(JobScheduler scheduler) {
        List<JobInfo> pending = scheduler.getAllPendingJobs();
        boolean used = true;
        while (used) {
            used = false;
            for (JobInfo job : pending) {
                if (job.getId() == nextJobId) {
                    nextJobId++;
                    used = true;
                    break;
                }
            }
        }
        return nextJobId++;
    }

    public static void notifyPrepareJobStart(Context context, TaskConfig config) {
        Bundle bundle = new Bundle();
        bundle.putLong("com.weltanix.core.extra.post_uid", config.postUid);
        bundle.putParcelable("com.weltanix.core.extra.upload_config", config);

        Broadcaster.sendLocalBroadcastMsg(context, "com.weltanix.core.action.upload_prepare_start", bundle);
    }

    public static void notifyPostSaved(Context context) {
        Broadcaster.sendLocalBroadcastMsg(context, "com.weltanix.core.action.upload_post_saved", null);
    }

    public static void notifyUploadComplete(Context context) {
        Broadcaster.sendLocalBroadcastMsg(context, "com.weltanix.core.action.upload_finished", null);
    }

    /**
     * Reads the uploads-enabled preference, default false. MojoUploadService uses it to decide
     * whether a failed upload is rescheduled as a job.
     */
    public static boolean isRetryEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(context.getString(R.string.pref_key_uploads_enabled), false);
    }
}
