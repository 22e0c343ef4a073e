package com.symeria.athena.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Handles the dismissal of notifications, so that the id of a dismissed notification
 * is removed from the list of active notification ids.
 */
public class BaseNotificationReceiver extends BroadcastReceiver {

    public static final String
            ACTION_DELETE = "action.delete";
    public static final String
            EXTRA_NOTIF_ID = "extra.notif_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Intents without an action are ignored, and any action other than ACTION_DELETE falls
        // through with no effect.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals(ACTION_DELETE)) {
            onActionDelete(context, intent);
        }
    }

    /**
     * Removes the dismissed notification's id from the active ids.
     */
    protected void onActionDelete(Context context, Intent intent) {
        // A missing extra gives -1, which addNotification never adds to the active ids, so removal
        // then does nothing.
        int id = intent.getIntExtra(EXTRA_NOTIF_ID, -1);
        NotificationUtil.getInstance().removeNotification(id);
    }

    /**
     * NotificationUtil also uses this id as the PendingIntent request code.
     */
    public static Intent getDeleteIntentForType(Context context, int id) {
        Intent intent = new Intent(context, BaseNotificationReceiver.class);
        intent.setAction(ACTION_DELETE);
        intent.putExtra(EXTRA_NOTIF_ID, id);
        return intent;
    }
}
