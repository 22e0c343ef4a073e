/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

/** One camera frame and the targets tracked in it. */
public class State {
    private final Frame frame;
    private final TrackableResult[] results;

    State(double timeStamp, TrackableResult[] results) {
        this.frame = new Frame(timeStamp);
        this.results = results;
    }

    public Frame getFrame() {
        return frame;
    }

    public int getNumTrackableResults() {
        return results.length;
    }

    public TrackableResult getTrackableResult(int idx) {
        return idx >= 0 && idx < results.length ? results[idx] : null;
    }
}
