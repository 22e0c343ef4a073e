/*
 * Logs the message, then sends an Intent whose action is that string. Extras are attached only
 * when non-null. The local variant stays inside the app; the global one goes out through the
 * Context.
 */
package com.symeria.athena.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public class Broadcaster {

    public static void sendLocalBroadcastMsg(Context context, String msg, Bundle extras) {
        LogUtils.i("Sending local broadcast for : " + msg);

        Intent intent = new Intent(msg);

        if (extras != null) {
            intent.putExtras(extras);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendGlobalBroadcastMsg(Context context, String msg, Bundle extras) {
        LogUtils.i("Sending global broadcast for : " + msg);
        Intent intent = new Intent(msg);

        if (extras != null) {
            intent.putExtras(extras);
        }

        // Unlike the local variant, receivers outside the app can get this broadcast.
        context.sendBroadcast(intent);
    }

}
