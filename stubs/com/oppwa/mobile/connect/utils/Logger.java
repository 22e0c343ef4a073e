package com.oppwa.mobile.connect.utils;

import android.content.Context;
import android.util.Log;

import com.oppwa.mobile.connect.provider.Connect;

/**
 * Stand-in for the OPPWA mobile SDK's Logger (card payment SDK, not served): writes to the
 * Android log. There is no provider log server here, so sendLogsToServer only notes the request.
 */
public final class Logger {

    private static final String TAG = "OPPWA";

    private Logger() {
    }

    public static void info(Context context, String checkoutId, String message) {
        Log.i(TAG, checkoutId + ": " + message);
    }

    public static void error(Context context, String checkoutId, String message) {
        Log.e(TAG, checkoutId + ": " + message);
    }

    public static void sendLogsToServer(Context context, Connect.ProviderMode providerMode) {
        Log.i(TAG, "No log server (" + providerMode + "); logs stay in the Android log.");
    }
}
