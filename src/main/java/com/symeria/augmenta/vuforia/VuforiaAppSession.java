/*
 * Runs the Vuforia engine through a fixed order of steps for one activity. initAr starts
 * InitVuforiaTask, which initialises the engine off the UI thread. On the UI thread it then has
 * the VuforiaAppControl init its trackers, and starts LoadTrackerTask to load their data. Only
 * after that load succeeds is the frame callback registered, started set and onInitARDone(null)
 * reported. startAR then opens the camera and starts the trackers, pauseAR and resumeAR close and
 * reopen the camera once started, and stopAR tears everything down while shutdownLock keeps it
 * from overlapping the background steps.
 */
package com.symeria.augmenta.vuforia;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.vuforia.CameraDevice;
import com.vuforia.State;
import com.vuforia.Vuforia;

/**
 * Runs the Vuforia life cycle for one screen: engine init and the tracker steps off the UI thread,
 * then the camera on startAR, and hands every engine frame to the VuforiaAppControl.
 */
public class VuforiaAppSession implements Vuforia.UpdateCallbackInterface {

    private static final String TAG = "VuforiaAppSession";

    // The app licence key of the Vuforia developer portal.
    private static final String LICENSE_KEY = "YOUR_VUFORIA_LICENSE_KEY";

    private final VuforiaAppControl sessionControl;
    /**
     * Kept for the engine's init parameters and for reading the display size in
     * onConfigurationChanged.
     */
    private Activity activity;

    /**
     * True only after LoadTrackerTask has loaded the data, and cleared by stopAR; pauseAR and
     * resumeAR use it to decide whether to touch the camera.
     */
    private boolean started = false;
    /**
     * Set only after the camera and trackers have started, so startAR refuses a second open and
     * stopCamera does nothing when nothing is open.
     */
    private boolean cameraRunning = false;
    /**
     * Remembered so that resumeAR reopens the same camera direction that startAR last used.
     */
    private int camera = CameraDevice.CAMERA_DIRECTION.CAMERA_DIRECTION_DEFAULT;

    private InitVuforiaTask initVuforiaTask;
    private LoadTrackerTask loadTrackerTask;

    // Guards the init tasks against a concurrent stopAR.
    private final Object shutdownLock = new Object();

    public VuforiaAppSession(VuforiaAppControl sessionControl) {
        this.sessionControl = sessionControl;
    }

    /**
     * Starts the engine init in the background. The result comes back through onInitARDone.
     */
    public void initAr(Activity activity, int screenOrientation) {
        VuforiaApplicationException exception = null;
        this.activity = activity;

        // SENSOR is widened to FULL_SENSOR so the sensor can choose among all four orientations,
        // reverse portrait and reverse landscape included.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
        }
        activity.setRequestedOrientation(screenOrientation);

        // A task that is still set means an init was already started and not cleared by stopAR;
        // this is reported through onInitARDone like other init failures, not thrown.
        if (initVuforiaTask != null) {
            exception = new VuforiaApplicationException(VuforiaApplicationException.VUFORIA_ALREADY_INITIALIZATED,
                    "Cannot initialize SDK twice");
        } else {
            try {
                initVuforiaTask = new InitVuforiaTask();
                initVuforiaTask.execute();
            } catch (Exception e) {
                exception = new VuforiaApplicationException(VuforiaApplicationException.INITIALIZATION_FAILURE,
                        "Initializing Vuforia SDK failed");
            }
        }

        // Only failures found here are reported at once; success is reported later, from
        // LoadTrackerTask.onPostExecute.
        if (exception != null) {
            sessionControl.onInitARDone(exception);
        }
    }

    /**
     * Opens and starts the camera, then the trackers.
     */
    public void startAR(int camera) throws VuforiaApplicationException {
        if (cameraRunning) {
            throw new VuforiaApplicationException(VuforiaApplicationException.CAMERA_INITIALIZATION_FAILURE,
                    "Camera already running, unable to open again");
        }
        this.camera = camera;
        // Each failure after this point deinits the camera before throwing, so a later startAR can
        // init it again; cameraRunning stays false on every failure path.
        if (!CameraDevice.getInstance().init(camera)) {
            throw new VuforiaApplicationException(VuforiaApplicationException.CAMERA_INITIALIZATION_FAILURE,
                    "Unable to open camera device: " + camera);
        }
        if (!CameraDevice.getInstance().selectVideoMode(CameraDevice.MODE.MODE_DEFAULT)) {
            CameraDevice.getInstance().deinit();
            throw new VuforiaApplicationException(VuforiaApplicationException.CAMERA_INITIALIZATION_FAILURE,
                    "Unable to set video mode");
        }
        if (!CameraDevice.getInstance().start()) {
            CameraDevice.getInstance().deinit();
            throw new VuforiaApplicationException(VuforiaApplicationException.CAMERA_INITIALIZATION_FAILURE,
                    "Unable to start camera device: " + camera);
        }

        // cameraRunning is set only after the trackers start, so stopCamera stops trackers only
        // when startAR got this far.
        sessionControl.doStartTrackers();
        cameraRunning = true;
    }

    /**
     * Stops the camera and the engine and gives back the trackers.
     */
    public void stopAR() throws VuforiaApplicationException {
        // Cancelling stops the init loop at its next isCancelled check, and a cancelled AsyncTask
        // does not run onPostExecute. The fields are cleared in every case, so a later initAr is
        // not refused as a second init.
        if (initVuforiaTask != null && initVuforiaTask.getStatus() != InitVuforiaTask.Status.FINISHED) {
            initVuforiaTask.cancel(true);
            initVuforiaTask = null;
        }
        if (loadTrackerTask != null && loadTrackerTask.getStatus() != LoadTrackerTask.Status.FINISHED) {
            loadTrackerTask.cancel(true);
            loadTrackerTask = null;
        }
        initVuforiaTask = null;
        loadTrackerTask = null;

        started = false;
        // Camera and trackers are stopped before the trackers' data is unloaded and the engine
        // deinitialised.
        stopCamera();

        boolean unloadTrackersResult;
        boolean deinitTrackersResult;
        // Taking the lock waits for a background init or load step still inside its own
        // synchronized block, so data is not unloaded or the engine deinitialised in the middle of
        // either.
        synchronized (shutdownLock) {
            unloadTrackersResult = sessionControl.doUnloadTrackersData();
            deinitTrackersResult = sessionControl.doDeinitTrackers();
            Vuforia.deinit();
        }

        // Both results are collected before anything is thrown, so Vuforia.deinit always runs;
        // when both steps fail, the unloading failure is the one thrown.
        if (!unloadTrackersResult) {
            throw new VuforiaApplicationException(VuforiaApplicationException.UNLOADING_TRACKERS_FAILURE,
                    "Failed to unload trackers' data");
        }
        if (!deinitTrackersResult) {
            throw new VuforiaApplicationException(VuforiaApplicationException.TRACKERS_DEINITIALIZATION_FAILURE,
                    "Failed to deinitialize trackers");
        }
    }

    public void resumeAR() throws VuforiaApplicationException {
        // The engine resumes first. The camera is reopened only when the init sequence had
        // completed; pauseAR left cameraRunning false, so startAR does not refuse the reopen.
        Vuforia.onResume();
        if (started) {
            startAR(camera);
        }
    }

    public void pauseAR() throws VuforiaApplicationException {
        // Before init has finished there is no camera to stop, so only the engine is paused.
        if (started) {
            stopCamera();
        }
        Vuforia.onPause();
    }

    public void onConfigurationChanged() {
        // The engine is told the new display size only while the camera runs; the metrics are read
        // at call time, so after a rotation they already give the new width and height.
        if (activity != null && cameraRunning) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            Vuforia.onSurfaceChanged(width, height);
        }
    }

    // Called on the GL thread.
    public void onSurfaceCreated() {
        Vuforia.onSurfaceCreated();
    }

    // Called on the GL thread.
    public void onSurfaceChanged(int width, int height) {
        Vuforia.onSurfaceChanged(width, height);
    }

    @Override
    public void Vuforia_onUpdate(State state) {
        // The engine calls this for each frame once LoadTrackerTask has registered the session;
        // the state goes straight to the control.
        sessionControl.onVuforiaUpdate(state);
    }

    private void stopCamera() {
        // Trackers stop before the camera closes, the reverse of the order in startAR.
        if (cameraRunning) {
            sessionControl.doStopTrackers();
            cameraRunning = false;
            CameraDevice.getInstance().stop();
            CameraDevice.getInstance().deinit();
        }
    }

    /**
     * Initialises the engine, then the trackers, then loads the trackers' data.
     */
    private class InitVuforiaTask extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Last progress returned by Vuforia.init; stays -1 until the first call.
         */
        private int progressValue = -1;

        @Override
        protected Boolean doInBackground(Void... params) {
            // The lock is held for the whole init loop, so stopAR cannot unload or deinitialise
            // while the engine is still initialising.
            synchronized (shutdownLock) {
                Vuforia.setInitParameters(activity, Vuforia.GL_20, LICENSE_KEY);
                // Vuforia.init is called again until it reports 100, returns a negative error or
                // the task is cancelled. For example, returns of 10, 50 and 100 take three passes
                // and give true, while a first return of -1 ends the loop and gives false.
                do {
                    progressValue = Vuforia.init();
                    publishProgress(progressValue);
                } while (!isCancelled() && progressValue >= 0 && progressValue < 100);

                return (progressValue > 0);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            VuforiaApplicationException exception;

            // Runs on the UI thread. After LoadTrackerTask starts, the early return leaves the
            // single onInitARDone call to that task.
            if (result) {
                Log.d(TAG, "InitVuforiaTask.onPostExecute: Vuforia initialization successful");
                if (sessionControl.doInitTrackers()) {
                    try {
                        loadTrackerTask = new LoadTrackerTask();
                        loadTrackerTask.execute();
                        return;
                    } catch (Exception e) {
                        exception = new VuforiaApplicationException(VuforiaApplicationException.LOADING_TRACKERS_FAILURE,
                                "Loading tracking data set failed");
                    }
                } else {
                    exception = new VuforiaApplicationException(VuforiaApplicationException.TRACKERS_INITIALIZATION_FAILURE,
                            "Failed to initialize trackers");
                }
            } else {
                exception = new VuforiaApplicationException(VuforiaApplicationException.INITIALIZATION_FAILURE,
                        "Failed to initialize Vuforia");
            }
            sessionControl.onInitARDone(exception);
        }
    }

    /**
     * Loads the trackers' data off the UI thread, then registers for frames.
     */
    private class LoadTrackerTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            synchronized (shutdownLock) {
                // Result is whatever the control's loader returns; a false is reported on the UI
                // thread as LOADING_TRACKERS_FAILURE.
                return sessionControl.doLoadTrackersData();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                sessionControl.onInitARDone(new VuforiaApplicationException(
                        VuforiaApplicationException.LOADING_TRACKERS_FAILURE, "Failed to load tracker data."));
                return;
            }
            // Frames reach sessionControl only from here on, after the data has loaded.
            Vuforia.registerCallback(VuforiaAppSession.this);
            started = true;
            sessionControl.onInitARDone(null);
        }
    }
}
