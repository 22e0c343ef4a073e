/*
 * Runs WordPress uploads for posts one at a time from a FIFO queue of post uids, each with its
 * TaskConfig, in response to local broadcasts. An upload_start broadcast enqueues the post, then
 * either starts it or, when an upload is already running, marks it queued. A maintenance broadcast
 * hands the current and pending uids to RunPostMaintenanceTask and then stops the service. Task
 * callbacks record an error or cancelled status and can reschedule failures through JobUtil. They
 * then move to the next uid, or release the wake lock and stop.
 */
package com.weltanix.core.data.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.LongSparseArray;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.Broadcaster;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.service.upload.BaseUploadTask;
import com.weltanix.core.data.service.upload.TaskConfig;
import com.weltanix.core.data.service.upload.TaskResult;
import com.weltanix.core.data.service.upload.WpUploadTask;
import com.weltanix.core.data.task.post.SetPostQueuedTask;
import com.weltanix.core.data.task.post.UpdatePostStatusTask;
import com.weltanix.core.data.task.upload.RunPostMaintenanceTask;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MojoUploadService extends Service implements BaseTaskCallback<TaskResult> {

    /**
     * -1 means no upload is running; startNextUpload and onUploadComplete use it as the busy flag.
     */
    private long currentPostUid = -1;
    private LinkedList<Long> pendingPostUids;
    /**
     * Configs keyed by post uid. handleBroadcast fills it, and it is read when an upload starts or
     * a failure is rescheduled.
     */
    private LongSparseArray<TaskConfig> configs;
    private LongSparseArray<TaskResult> results;
    private BaseUploadTask currentTask = null;
    private PowerManager.WakeLock wakeLock;
    private BroadcastReceiver receiver;

    private final IBinder binder = new ServiceBinder();

    /**
     * Returns this instance to bound clients in the same process.
     */
    public class ServiceBinder extends Binder {
        public MojoUploadService getService() {
            return MojoUploadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceivers();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MojoUploadService");
        // Not reference counted, so repeated acquire calls across uploads need only one release.
        wakeLock.setReferenceCounted(false);
        pendingPostUids = new LinkedList<>();
        configs = new LongSparseArray<>();
        results = new LongSparseArray<>();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Pops the head of the queue. Callers must make sure the queue is non-empty, because
     * LinkedList.pop throws NoSuchElementException on an empty list.
     */
    private void startNextUpload() {

        if (currentPostUid != -1) {
            LogUtils.v("Upload task is already running for " + currentPostUid);
            return;
        }

        // Force wakelock for 10 minutes
        wakeLock.acquire(10 * 60 * 1000);

        currentPostUid = pendingPostUids.pop();
        TaskConfig config = configs.get(currentPostUid);
        currentTask = new WpUploadTask(getApplicationContext(), config, this);
        currentTask.run();
    }

    /**
     * Only marks the post as queued and broadcasts upload_finished; the upload itself is picked up
     * later from pendingPostUids.
     */
    private void queuePostForUpload(long postUid) {
        new SetPostQueuedTask(getApplicationContext(), postUid, new SimpleTaskCallback<Boolean>() {
            @Override
            public void onTaskSuccess(Boolean result) {
                Broadcaster.sendLocalBroadcastMsg(getApplicationContext(), "com.weltanix.core.action.upload_finished", null);
            }
        }).run();
    }

    @Override
    public void onTaskSuccess(final TaskResult result) {
        if (result.isCancelled()) onUploadCancelled(result);
        else onUploadComplete(result);
    }

    @Override
    public void onTaskResultNull() {
        LogUtils.w("Task result should never be null!!!");
    }

    @Override
    public void onTaskFailure(AsyncTask task, final String message) {
        LogUtils.e("Uncaught exception on upload : " + message);
        if (currentTask != null) currentTask.cancelNotification();
        // Saves upload_with_error first. Once that update succeeds, a synthetic error result goes
        // through the normal completion path, so retry scheduling and the queue still proceed.
        new UpdatePostStatusTask(getApplicationContext(), currentPostUid, "upload_with_error", new SimpleTaskCallback<Boolean>() {
            @Override
            public void onTaskSuccess(Boolean result) {
                onUploadComplete(TaskResult.onError(currentPostUid, "N/A", message, null));
            }
        }).run();
    }

    private void onUploadComplete(final TaskResult result) {
        JobUtil.notifyUploadComplete(getApplicationContext());
        // Only failures are retried, and only when the uploads preference is on. The config is
        // looked up by currentPostUid, so that field must still be set here.
        if (JobUtil.isRetryEnabled(getApplicationContext()) && result.isFailure()) {
            JobUtil.scheduleJob(getApplicationContext(), configs.get(currentPostUid));
        }
        // currentTask is non-null here because startNextUpload set it before the task could call
        // back.
        currentTask.unregisterReceiver();

        // Cleared before startNextUpload, which would otherwise return early as if an upload were
        // still running.
        currentPostUid = -1;

        if (pendingPostUids.size() > 0) {
            startNextUpload();
        } else {
            if (wakeLock.isHeld()) wakeLock.release();
            stopSelf();
        }
    }

    private void onUploadCancelled(final TaskResult result) {
        new UpdatePostStatusTask(getApplicationContext(), currentPostUid, "upload_cancelled", new SimpleTaskCallback<Boolean>() {
            @Override
            public void onTaskSuccess(Boolean updated) {
                onUploadComplete(result);
            }
        }).run();
    }

    private void registerReceivers() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    try {
                        LogUtils.v("Received broadcast : " + intent.getAction());
                        handleBroadcast(intent.getAction(), intent.getExtras());
                    } catch (Exception e) {
                        LogUtils.w("Error while receiving broadcast!", e);
                    }
                }
            }
        };

        // LocalBroadcastManager delivers only within this process.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        localBroadcastManager.registerReceiver(receiver, new IntentFilter("com.weltanix.core.action.upload_start"));
        localBroadcastManager.registerReceiver(receiver, new IntentFilter("com.weltanix.core.action.upload_maintenance"));
    }

    private void handleBroadcast(String action, Bundle data) {

        try {
            if (action.equals("com.weltanix.core.action.upload_start")) {
                TaskConfig config = data.getParcelable("com.weltanix.core.extra.upload_config");

                // A uid that is already waiting is not added again and keeps its first config, but
                // the queued or start step below still runs.
                if (!pendingPostUids.contains(config.postUid)) {
                    pendingPostUids.add(config.postUid);
                    configs.append(config.postUid, config);
                }

                // When idle, startNextUpload pops the queue head, which may be an older uid than
                // the one just added.
                if (currentPostUid != -1) {
                    queuePostForUpload(config.postUid);
                } else {
                    startNextUpload();
                }
            } else if (action.equals("com.weltanix.core.action.upload_maintenance")) {

                List<Long> postUids = new ArrayList<>();
                // currentPostUid is added even when it is -1, that is, when no upload is running.
                postUids.add(currentPostUid);
                postUids.addAll(pendingPostUids);

                new RunPostMaintenanceTask(getApplicationContext(), postUids, new SimpleTaskCallback<Boolean>() {
                    @Override
                    public void onTaskSuccess(Boolean result) {
                        onMaintenanceDone(result);
                    }

                    public void onMaintenanceDone(Boolean result) {
                        Broadcaster.sendLocalBroadcastMsg(getApplicationContext(), "com.weltanix.core.action.upload_maintenance_done", null);
                        // Stops the service after maintenance whatever the result value is.
                        stopSelf();
                    }

                }).run();
            }
        } catch (Exception e) {
            LogUtils.w("Error while trying to start new task", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
            localBroadcastManager.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
