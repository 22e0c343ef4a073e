/*
 * Runs one upload per scheduled job. onStartJob rebuilds a TaskConfig from the 1/0 extras written
 * by JobUtil.scheduleJob and starts a WpUploadTask. It returns true so the job stays active while
 * the task runs in the background. Completion or failure broadcasts upload_finished and ends the
 * job without rescheduling.
 */
package com.weltanix.core.data.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.service.upload.TaskConfig;
import com.weltanix.core.data.service.upload.TaskResult;
import com.weltanix.core.data.service.upload.WpUploadTask;
import com.weltanix.core.data.task.post.UpdatePostStatusTask;

public class UploadJobService extends JobService implements BaseTaskCallback<TaskResult> {

    /**
     * Used by onTaskFailure to record the error status, and reset to -1 on completion.
     */
    private long currentPostUid = -1;
    private TaskConfig taskConfig;
    private JobParameters jobParameters;

    @Override
    public boolean onStartJob(JobParameters params) {

        this.jobParameters = params;

        params.getExtras().getInt("com.weltanix.core.extra.upload_job_type");

        taskConfig = new TaskConfig();
        taskConfig.postUid = params.getExtras().getLong("com.weltanix.core.extra.post_uid");
        // Each flag is true only for a stored 1; a missing key reads as 0 and so gives false.
        taskConfig.uploadImages = params.getExtras().getInt("com.weltanix.core.extra.upload_config_enable_images") == 1;
        taskConfig.uploadVideos = params.getExtras().getInt("com.weltanix.core.extra.upload_config_enable_videos") == 1;
        taskConfig.uploadAudio = params.getExtras().getInt("com.weltanix.core.extra.upload_config_enable_audio") == 1;
        taskConfig.autoLocation = params.getExtras().getInt("com.weltanix.core.extra.upload_config_enable_location") == 1;
        taskConfig.statusPrivate = params.getExtras().getInt("com.weltanix.core.extra.upload_config_private_post") == 1;
        taskConfig.compressVideos = params.getExtras().getInt("com.weltanix.core.extra.upload_config_compress_videos") == 1;
        taskConfig.resizeImages = params.getExtras().getInt("com.weltanix.core.extra.upload_config_resize_images") == 1;

        currentPostUid = taskConfig.postUid;
        startUpload();

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false tells the scheduler not to reschedule the job when the system stops it
        // early.
        return false;
    }

    private void startUpload() {
        new WpUploadTask(getApplicationContext(), taskConfig, this).run();
    }

    @Override
    public void onTaskSuccess(TaskResult result) {
        onUploadComplete(result);
    }

    @Override
    public void onTaskResultNull() {
        LogUtils.w("Task result should never be null!!!");
    }

    @Override
    public void onTaskFailure(AsyncTask task, final String message) {
        LogUtils.e("Uncaught exception on upload : " + message);
        // Records upload_with_error, then completes with an error result. Unlike
        // MojoUploadService, no retry job is scheduled here.
        new UpdatePostStatusTask(getApplicationContext(), currentPostUid, "upload_with_error", new SimpleTaskCallback<Boolean>() {
            @Override
            public void onTaskSuccess(Boolean result) {
                onUploadComplete(TaskResult.onError(currentPostUid, "N/A", message, null));
            }
        }).run();
    }

    private void onUploadComplete(TaskResult result) {
        JobUtil.notifyUploadComplete(getApplicationContext());
        currentPostUid = -1;
        // Passing false for wantsReschedule means the scheduler does not retry this job, whether
        // the upload succeeded or failed.
        jobFinished(jobParameters, false);
    }
}
