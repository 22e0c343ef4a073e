/*
 * Receives FCM messages, logs every field of each one, and passes one string from the data payload
 * to NotificationUtil, which builds and shows the notification. The data key to read comes from a
 * string resource, so the sender must put the payload under that same key.
 */
package com.symeria.athena.fcm;

import com.symeria.athena.R;
import com.symeria.athena.utils.LogUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessagingService extends FirebaseMessagingService {

    /**
     * Here we receive the FCM message
     *
     * @param message the message
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        logMessage(message);

        // We need to find out which key to be looking for in the message data
        String notifDataKey = getString(R.string.notif_data_key);
        // A message with no data map, or without the configured key, is logged and then dropped. A
        // notification-only payload is never shown by this method.
        if (message.getData() == null)
            return;
        String data = message.getData().get(notifDataKey);
        if (data == null)
            return;
        NotificationUtil.getInstance().addNotification(getApplicationContext(), data);
    }

    /**
     * Print out the message in full
     */
    private void logMessage(RemoteMessage message) {
        // Collects all fields into one multi-line entry so they appear together in the log. Absent
        // values such as the collapse key print as the text null, because StringBuilder appends a
        // null String that way.
        StringBuilder builder = new StringBuilder();
        builder.append("Received Push Message from FCM for package (").append(getPackageName()).append(") :\n");
        builder.append("*** FCM Message [START] ***\n");

        builder.append("*** MSG ID : ").append(message.getMessageId()).append("\n");
        builder.append("*** MSG TYPE : ").append(message.getMessageType()).append("\n");
        builder.append("*** FROM : ").append(message.getFrom()).append("\n");
        builder.append("*** TO : ").append(message.getTo()).append("\n");
        builder.append("*** SENT TIME : ").append(message.getSentTime()).append("\n");
        builder.append("*** TTL : ").append(message.getTtl()).append("\n");
        builder.append("*** COLLAPSE KEY : ").append(message.getCollapseKey()).append("\n");

        if (message.getData() != null) {
            builder.append("*** DATA : ").append(message.getData().size()).append(" key(s)").append("\n");
            // Each data entry gets its own tab-indented key : value line, so two keys print as two
            // such lines under a count of 2.
            for (String key : message.getData().keySet()) {
                builder.append("***\t ").append(key).append(" : ").append(message.getData().get(key)).append("\n");
            }
        } else {
            builder.append("*** DATA : null\n");
        }

        if (message.getNotification() != null) {
            builder.append("*** NOTIFICATION\n");

            builder.append("***\t ").append(message.getNotification().toString()).append("\n");
        } else {
            builder.append("*** NOTIFICATION : null\n");
        }

        builder.append("*** FCM Message [END] ***\n");

        LogUtils.v(builder.toString());
    }
}
