/*
 * Receives broadcasts and ignores them, because onReceive has an empty body and every delivered
 * intent is dropped.
 */
package com.weltanix.core.util.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
