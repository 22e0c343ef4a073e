/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

import java.util.ArrayList;
import java.util.List;

public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();

    private ObjectTracker objectTracker;

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    /** Returns null when the tracker is already initialised. */
    public synchronized Tracker initTracker(Type type) {
        if (!ObjectTracker.getClassType().equals(type) || objectTracker != null) {
            return null;
        }
        objectTracker = new ObjectTracker();
        return objectTracker;
    }

    public synchronized Tracker getTracker(Type type) {
        return ObjectTracker.getClassType().equals(type) ? objectTracker : null;
    }

    public synchronized boolean deinitTracker(Type type) {
        if (getTracker(type) == null) {
            return false;
        }
        objectTracker.getTargetFinder().deinit();
        objectTracker = null;
        return true;
    }

    synchronized void reset() {
        objectTracker = null;
    }

    /** The results of the current frame: enabled targets that are in view while the tracker runs. */
    synchronized TrackableResult[] trackedResults() {
        List<TrackableResult> results = new ArrayList<>();
        if (objectTracker != null && objectTracker.isStarted()) {
            for (ImageTarget target : objectTracker.getTargetFinder().trackedInView()) {
                Matrix34F pose = new Matrix34F();
                // the print straight ahead, two target widths from the camera
                pose.setData(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 2f * StandInScene.TARGET_WIDTH});
                results.add(new TrackableResult(target, pose));
            }
        }
        return results.toArray(new TrackableResult[0]);
    }
}
