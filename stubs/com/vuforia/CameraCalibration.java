/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

/** Intrinsics of the (absent) camera: a pinhole with a 60 degree horizontal field of view. */
public class CameraCalibration {
    final float width;
    final float height;
    final float focal;

    CameraCalibration(float width, float height) {
        this.width = width;
        this.height = height;
        this.focal = (float) (width / 2 / Math.tan(Math.toRadians(30)));
    }
}
