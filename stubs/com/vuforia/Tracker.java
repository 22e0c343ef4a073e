/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

public abstract class Tracker {
    public abstract boolean start();

    public abstract void stop();
}
