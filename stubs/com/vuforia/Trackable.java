/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

public class Trackable {
    private final String name;

    Trackable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
