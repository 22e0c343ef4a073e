/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

import android.os.SystemClock;

/**
 * The camera. start() runs a frame thread that builds a State for each frame (tracked targets
 * from the ObjectTracker) and hands it to the engine's update callback.
 */
public class CameraDevice {

    public static final class FOCUS_MODE {
        public static final int FOCUS_MODE_NORMAL = 0;
        public static final int FOCUS_MODE_TRIGGERAUTO = 1;
        public static final int FOCUS_MODE_CONTINUOUSAUTO = 2;
        public static final int FOCUS_MODE_INFINITY = 3;
        public static final int FOCUS_MODE_MACRO = 4;
    }

    public static final class CAMERA_DIRECTION {
        public static final int CAMERA_DIRECTION_DEFAULT = 0;
        public static final int CAMERA_DIRECTION_BACK = 1;
        public static final int CAMERA_DIRECTION_FRONT = 2;
    }

    public static final class MODE {
        public static final int MODE_DEFAULT = -1;
    }

    private static final long FRAME_MS = 33;
    private static final CameraDevice INSTANCE = new CameraDevice();

    private boolean open;
    private int focusMode = FOCUS_MODE.FOCUS_MODE_NORMAL;
    private Thread frameThread;
    private volatile State lastState = new State(0, new TrackableResult[0]);

    public static CameraDevice getInstance() {
        return INSTANCE;
    }

    /**
     * The direction is ignored in this stub and no camera is opened, unlike the real SDK, which
     * opens the camera facing that direction.
     */
    public synchronized boolean init(int direction) {
        if (!Vuforia.isInitialized() || open) {
            return false;
        }
        open = true;
        return true;
    }

    public synchronized boolean deinit() {
        boolean was = open;
        open = false;
        return was;
    }

    public boolean selectVideoMode(int mode) {
        return open;
    }

    /**
     * The requested mode is ignored: this stub always returns 640x480, while the real SDK reports
     * the modes of the device camera.
     */
    public VideoMode getVideoMode(int mode) {
        return new VideoMode(640, 480);
    }

    public CameraCalibration getCameraCalibration() {
        return new CameraCalibration(640, 480);
    }

    /**
     * This stub accepts any mode while the camera is open; the real SDK returns false for a focus
     * mode that the device camera does not support.
     */
    public synchronized boolean setFocusMode(int mode) {
        if (!open) {
            return false;
        }
        focusMode = mode;
        return true;
    }

    public synchronized int getFocusMode() {
        return focusMode;
    }

    public synchronized boolean start() {
        if (!open || frameThread != null) {
            return false;
        }
        frameThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    State state = new State(SystemClock.elapsedRealtime() / 1000.0,
                            TrackerManager.getInstance().trackedResults());
                    lastState = state;
                    Vuforia.deliver(state);
                    try {
                        Thread.sleep(FRAME_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "Vuforia");
        frameThread.setDaemon(true);
        frameThread.start();
        return true;
    }

    public boolean stop() {
        Thread t;
        synchronized (this) {
            t = frameThread;
            frameThread = null;
        }
        if (t == null) {
            return false;
        }
        t.interrupt();
        if (t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    State lastState() {
        return lastState;
    }
}
