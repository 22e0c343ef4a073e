/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

public class TrackableResult {
    private final Trackable trackable;
    private final Matrix34F pose;

    TrackableResult(Trackable trackable, Matrix34F pose) {
        this.trackable = trackable;
        this.pose = pose;
    }

    public Matrix34F getPose() {
        return pose;
    }

    public Trackable getTrackable() {
        return trackable;
    }
}
