/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

public class Vec3F {
    private final float[] data;

    public Vec3F(float v0, float v1, float v2) {
        data = new float[]{v0, v1, v2};
    }

    public float[] getData() {
        return data;
    }
}
