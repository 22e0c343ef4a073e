/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

public class Vec2I {
    private final int[] data;

    public Vec2I(int v0, int v1) {
        data = new int[]{v0, v1};
    }

    public int[] getData() {
        return data;
    }
}
