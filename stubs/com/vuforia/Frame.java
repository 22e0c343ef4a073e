/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

public class Frame {
    private final double timeStamp;

    Frame(double timeStamp) {
        this.timeStamp = timeStamp;
    }

    /** Seconds, on the monotonic clock. */
    public double getTimeStamp() {
        return timeStamp;
    }
}
