package com.symeria.athena.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.symeria.athena.R;
import com.symeria.athena.utils.ApiUtil;
import com.symeria.athena.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps ids of notifications shown and not yet dismissed, so a handler without shared
 * notifications cannot post the same id twice.
 */
public class NotificationUtil {

    private static NotificationUtil instance;

    /**
     * The instance is created lazily on the first call.
     */
    public static NotificationUtil getInstance() {
        if (instance == null)
            instance = new NotificationUtil();
        return instance;
    }

    private NotificationUtil() {
        // Empty constructor
    }

    private NotificationHandler handler;
    /**
     * This list lives in memory only and is empty again after a process restart. It can hold
     * repeats of an id when the handler allows shared notifications.
     */
    private List<Integer> activeIds = new ArrayList<>();

    public void setNotificationHandler(NotificationHandler handler) {
        this.handler = handler;
    }

    public NotificationHandler getNotificationHandler() {
        return handler;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void addNotification(Context context, String notificationData) {
        // Without a handler the notification data is dropped.
        if (handler == null) {
            // This should be set!
            LogUtils.w("Unable to add notification; handler has not been set");
            return;
        }

        // Create the notification builder
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, getChannelId(context))
                        .setSmallIcon(R.drawable.ic_notif)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true) // Tapping the notification dismisses it
                        .setGroup(getGroupKey(context)) // Required to create or add to an existing notification group
                        .setGroupSummary(false) // False here implies that this is not a group summary notification
                        .setCategory(Notification.CATEGORY_RECOMMENDATION)
                        .setVisibility(1) // Public (shown in full on lockscreen if allowed)
                        .setColor(context.getResources().getColor(R.color.colorPrimary))
        ;

        // Channels exist only from Oreo on; the channel is created before the notification is
        // posted.
        if (ApiUtil.supportsOreo()) {
            applyChannel(context, builder);
        }

        int notificationId;
        try {
            // The handler may override any builder setting above. A thrown exception is treated
            // the same as a returned -1.
            notificationId = handler.buildNotification(context, builder, notificationData);
        } catch (Exception ex) {
            LogUtils.w("Unable to build notification", ex);
            notificationId = -1;
        }

        // If -1, something went wrong
        if (notificationId == -1) {
            LogUtils.v("Notification is -1; something went wrong");
            return;
        }

        // Validation
        if (!handler.hasSharedNotifications()) {
            if (containsId(notificationId)) {
                // We only want to allow one notification of this type
                LogUtils.v("Notification for ID : " + notificationId + " already exists");
                return;
            }
        }

        // Using the id as request code gives each id its own PendingIntent; FLAG_CANCEL_CURRENT
        // replaces an older one for that id so the extra matches.
        if (!handler.hasCustomDeleteIntent()) {
            // Use the default delete intent unless the handler sets its own
            PendingIntent deleteIntent =
                    PendingIntent.getBroadcast(context, notificationId,
                            BaseNotificationReceiver.getDeleteIntentForType(context, notificationId),
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setDeleteIntent(deleteIntent);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.build());

        // The id is added only after notify returns, and never for -1.
        synchronized (this) {
            activeIds.add(notificationId);
        }
    }

    private synchronized boolean containsId(int id) {
        return activeIds.contains(id);
    }

    public synchronized void removeNotification(int id) {
        // It removes by position. With the index, exactly one occurrence goes, and remove(int) is
        // not confused with remove(Object).
        int index = activeIds.indexOf(id);
        if (index != -1) {
            activeIds.remove(index);
        }
    }

    private NotificationChannel channel;

    @TargetApi(Build.VERSION_CODES.O)
    private void applyChannel(Context context, NotificationCompat.Builder builder) {
        // Channel creation is tried until the field is set. On failure the notification is still
        // posted with the channel id.
        if (channel == null) {
            // This will build the channel just once
            try {
                createChannel(context);
            } catch (Exception e) {
                LogUtils.w("Unable to create notification channel", e);
            }
        }

        // Make sure the notification uses the channel
        builder.setChannelId(getChannelId(context));
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(Context context) throws Exception {
        // Already created
        if (channel != null)
            return;

        // init the notification manager
        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Construct the notification channel
        channel = new NotificationChannel(getChannelId(context),
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
        );

        /* Build the channel */
        // We want lights and vibration for this channel
        channel.enableLights(true);
        // Android ignores later changes to lights and vibration on an existing channel, so these
        // values hold only from creation.
        channel.setLightColor(Color.GREEN);
        channel.enableVibration(true);
        // Now do the setup
        manager.createNotificationChannel(channel);
    }

    /**
     * The channel id and group key come from string resources, so every notification shares the
     * same channel and group.
     */
    private String getChannelId(Context context) {
        return context.getString(R.string.notif_channel);
    }

    private String getGroupKey(Context context) {
        return context.getString(R.string.notif_group);
    }
}
