package com.symeria.augmenta.vuforia;

import com.vuforia.State;

/**
 * Implemented by the screen that runs a VuforiaAppSession. The session calls the tracker steps in
 * order (init, load, start; stop, unload, deinit) and reports the end of initialisation and every
 * camera frame.
 */
public interface VuforiaAppControl {

    boolean doInitTrackers();

    /**
     * Runs off the UI thread and may block.
     */
    boolean doLoadTrackersData();

    boolean doStartTrackers();

    boolean doStopTrackers();

    boolean doUnloadTrackersData();

    boolean doDeinitTrackers();

    /**
     * Called on the UI thread; a null exception means AR is ready.
     */
    void onInitARDone(VuforiaApplicationException e);

    /**
     * Called on the engine's thread for every camera frame.
     */
    void onVuforiaUpdate(State state);
}
