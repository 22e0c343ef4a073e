/*
 * On a single tap, switches the AR camera to one triggered autofocus run and posts a task that
 * restores continuous autofocus one second later. A failure of either switch is only logged.
 */
package com.symeria.augmenta.vuforia;

import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.vuforia.CameraDevice;

/**
 * Tap to focus: a single tap triggers one autofocus run, and continuous autofocus comes back a
 * second later.
 */
public class FocusGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final String TAG = "FocusGestureListener";

    /**
     * Created with the looper of the thread that builds the listener, so the delayed restore runs
     * on that thread.
     */
    private final Handler autofocusHandler = new Handler();

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the down event, so GestureDetector goes on to report the single
        // tap.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The delayed restore below is posted even when this switch fails.
        boolean result = CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_TRIGGERAUTO);
        if (!result) {
            Log.e(TAG, "Unable to trigger focus");
        }

        autofocusHandler.postDelayed(new Runnable() {
            public void run() {
                if (!CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_CONTINUOUSAUTO)) {
                    Log.e(TAG, "Unable to re-enable continuous autofocus");
                }
            }
        }, 1000L);

        return true;
    }
}
