/*
 * Builds and posts one progress notification per uploaded post, with custom collapsed and expanded
 * views that show the post title, the current task, task info and a percent progress bar. The
 * constructor sets up the channel, the builder, a cancel action, a tap action and both views. The
 * update methods change only the RemoteViews or the builder, so nothing appears until
 * showNotification rebuilds and reposts. finishTask swaps the cancel action for an optional share
 * action and lets the final post alert again.
 */
package com.weltanix.core.util.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import com.symeria.athena.utils.ApiUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.data.service.receiver.UploadTaskReceiver;

public class PostUploadNotification {


    /**
     * Holds every setting and action that showNotification builds from, so changes made between
     * posts are carried over.
     */
    private android.support.v4.app.NotificationCompat.Builder builder;
    private RemoteViews collapsedView;
    private RemoteViews expandedView;
    /**
     * Per-post tag, so each upload gets its own notification slot and reposting with the same tag
     * replaces it.
     */
    private String notificationTag;

    public PostUploadNotification(final Context context, final long postUid, final String postTitle) {
        notificationTag = "mojo_uploads_" + postUid;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Oreo on. Creating a channel whose ID already exists does not
        // add a second one, so each new instance can repeat this.
        if (notificationManager != null && ApiUtil.supportsOreo()) {

            String channel_name = context.getString(R.string.notif_channel_mojo_label);
            String channel_description = context.getString(R.string.notif_channel_mojo_description);

            String CHANNEL_ID = "mojo_uploads";
            NotificationChannel mojoChannel = new NotificationChannel(CHANNEL_ID, channel_name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            mojoChannel.setDescription(channel_description);
            mojoChannel.enableLights(true);
            mojoChannel.setLightColor(Color.parseColor("#067294"));
            notificationManager.createNotificationChannel(mojoChannel);
        }
        // Must match the ID of the channel created above. Below Oreo the builder ignores it.
        String CHANNEL_ID = "mojo_uploads";
        builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // The title and text stay empty because the custom views carry all the visible content.
        builder.setContentTitle("")
                .setContentText("")
                .setSmallIcon(R.drawable.ic_cloud_upload_white_24dp)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setOnlyAlertOnce(true) //so updates don't make a sound or alert again
                .setLocalOnly(true);

        Intent cancelIntent = new Intent(context, UploadTaskReceiver.class);
        cancelIntent.setAction("action.cancel_task");
        cancelIntent.putExtra("com.weltanix.core.extra.post_uid", postUid);
        // The request code is the post uid cut to an int. This keeps one post's cancel intent
        // apart from another's. ONE_SHOT lets the cancel fire only once.
        PendingIntent deleteTaskPending = PendingIntent.getBroadcast(context, (int) postUid, cancelIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(R.drawable.ic_clear_black_24dp, "CANCEL", deleteTaskPending);

        Intent intent = new Intent("com.weltanix.core.action.mojo.open_posts");
        // Request code 0 with UPDATE_CURRENT makes every post's notification share one tap intent
        // that opens the posts screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        collapsedView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_upload_collapse);
        expandedView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_upload_expand);

        builder.setCustomContentView(collapsedView) //viewable when collapsed
                .setCustomBigContentView(expandedView) //viewable when pulled down
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        // Both views get the same styled title, so the collapsed and expanded states match.
        SpannableStringBuilder postTitleText = buildPostTitle(postTitle);

        collapsedView.setTextViewText(R.id.notif_title, postTitleText);
        expandedView.setTextViewText(R.id.notif_title, postTitleText);
    }

    private SpannableStringBuilder buildPostTitle(final String postTitle) {
        SpannableStringBuilder postTitleText = new SpannableStringBuilder();
        final String title1 = "Post: ";
        // length() is read after "Post: " is appended, so bold covers the first six characters
        // only. For "Post: Trip", "Trip" stays plain.
        postTitleText.append(title1).setSpan(new StyleSpan(Typeface.BOLD), 0, postTitleText.length(), 0);
        postTitleText.append(postTitle);
        return postTitleText;
    }

    private SpannableStringBuilder buildTaskTitle(final String taskTitle) {
        SpannableStringBuilder taskTitleText = new SpannableStringBuilder();
        // length() is read after both appends, so italics cover the whole text. For "Upload",
        // "Task - Upload" is italic across all 13 characters.
        taskTitleText.append("Task - ").append(taskTitle).setSpan(new StyleSpan(Typeface.ITALIC), 0, taskTitleText.length(), 0);
        return taskTitleText;
    }

    private SpannableStringBuilder buildTaskInfo(final String taskInfo) {
        SpannableStringBuilder taskInfoText = new SpannableStringBuilder();
        taskInfoText.append("").append(taskInfo);
        return taskInfoText;
    }

    public void showNotification(Context context) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        // The ID is fixed at 1, and the tag tells posts apart. Each call builds from the current
        // views, so it must follow the update calls for them to show.
        notification.notify(notificationTag, 1, builder.build());
    }

    public void updateTaskText(String taskTitle) {
        SpannableStringBuilder taskTitleText = buildTaskTitle(taskTitle);
        collapsedView.setTextViewText(R.id.notif_task, taskTitleText);
        expandedView.setTextViewText(R.id.notif_task, taskTitleText);
    }

    public void updateTaskInfoText(String taskInfo) {
        SpannableStringBuilder taskInfoText = buildTaskInfo(taskInfo);
        collapsedView.setTextViewText(R.id.notif_task_info, taskInfoText);
        expandedView.setTextViewText(R.id.notif_task_info, taskInfoText);
    }

    public void updateProgress(int progress) {
        // Progress is out of 100, so callers pass a percent, and the bar is never indeterminate.
        collapsedView.setProgressBar(R.id.notif_progress, 100, progress, false);
        expandedView.setProgressBar(R.id.notif_progress, 100, progress, false);
    }

    public void updateCancelled(){
        // Clears the cancel action directly on the builder's action list. The change shows only
        // after the next showNotification.
        builder.mActions.clear();
    }

    public void setAutoCancel() {
        builder.setAutoCancel(true);
    }

    public void finishTask(Context context, long postUid, String postTitle, String postLink) {
        builder.mActions.clear();
        // Only freelance users get a share action. Other users finish with no actions at all.
        if (SitePreferences.get().isFreelanceUser(context)) {
            Intent shareIntent = new Intent(context, UploadTaskReceiver.class);
            shareIntent.setAction("action.share_post");
            shareIntent.putExtra("com.weltanix.core.extra.post_uid", postUid);
            shareIntent.putExtra("extra.post_title", postTitle);
            shareIntent.putExtra("extra.post_link", postLink);
            // Same request code as the cancel intent, but the different action makes it a separate
            // PendingIntent.
            PendingIntent sharePending = PendingIntent.getBroadcast(context, (int) postUid, shareIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(R.drawable.ic_share_black_24dp, "Share Post", sharePending);
        }

        // Turning alert-once off lets the completion post sound again, and auto-cancel removes it
        // when tapped.
        builder.setOnlyAlertOnce(false).setAutoCancel(true);
    }
}
