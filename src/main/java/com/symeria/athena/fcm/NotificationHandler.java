package com.symeria.athena.fcm;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Registered via NotificationUtil.setNotificationHandler. The int that buildNotification returns
 * is the notification id, the active-id key and the delete PendingIntent request code; -1 skips
 * posting.
 */
public interface NotificationHandler {

    /**
     * Here you must:<br />
     * <ol>
     *     <li>Parse the notificationData </li>
     *     <li>Append the necessary information</li>
     *     <li>-1 if an exception occurred</li>
     * </ol>
     */
    int buildNotification(Context context, NotificationCompat.Builder builder, String notificationData) throws Exception;

    /**
     * Implement when the token changes.
     */
    public void onTokenChanged(Context context, String token);

    /**
     * In this handler you can specify whether or not to handle multiple notifications that
     * use the same ID.
     *
     * @return true if multiple notifications, with the same id, are required
     */
    public boolean hasSharedNotifications();

    /**
     * If you have a custom intent to handle the delete callback, return {@code true}, and it
     * will NOT override the intent you set in the {@link android.support.v4.app.NotificationCompat.Builder}
     */
    public boolean hasCustomDeleteIntent();
}
