/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The engine: init, surface and lifecycle calls, and the per-frame update callback. Frames come
 * from CameraDevice's frame thread while the camera runs.
 */
public final class Vuforia {

    public static final int GL_20 = 2;
    public static final int INIT_ERROR = -1;

    private static Context context;
    private static boolean initialized;
    private static UpdateCallbackInterface callback;

    public interface UpdateCallbackInterface {
        void Vuforia_onUpdate(State state);
    }

    private Vuforia() {
    }

    public static void setInitParameters(Activity activity, int flags, String licenseKey) {
        context = activity.getApplicationContext();
    }

    /** Returns the init progress 0..100, or INIT_ERROR when setInitParameters was not called. */
    public static synchronized int init() {
        if (context == null) {
            return INIT_ERROR;
        }
        initialized = true;
        return 100;
    }

    public static void deinit() {
        CameraDevice.getInstance().stop();
        CameraDevice.getInstance().deinit();
        TrackerManager.getInstance().reset();
        synchronized (Vuforia.class) {
            callback = null;
            initialized = false;
        }
    }

    public static synchronized void registerCallback(UpdateCallbackInterface cb) {
        callback = cb;
    }

    public static boolean requiresAlpha() {
        return false;
    }

    public static void onSurfaceCreated() {
    }

    public static void onSurfaceChanged(int width, int height) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    static boolean isInitialized() {
        return initialized;
    }

    /** Called by the frame thread with each new frame's state. */
    static void deliver(State state) {
        UpdateCallbackInterface cb;
        synchronized (Vuforia.class) {
            cb = callback;
        }
        if (cb != null) {
            cb.Vuforia_onUpdate(state);
        }
    }

    /** Cloud recognition needs the network, as the real engine's does. */
    static boolean isOnline() {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
