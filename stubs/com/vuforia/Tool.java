/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

public class Tool {

    /** Turns a row-major 3x4 pose into a column-major 4x4 OpenGL model-view matrix. */
    public static Matrix44F convertPose2GLMatrix(Matrix34F pose) {
        float[] p = pose.getData();
        float[] m = new float[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 3; row++) {
                m[col * 4 + row] = p[row * 4 + col];
            }
        }
        m[15] = 1f;
        Matrix44F result = new Matrix44F();
        result.setData(m);
        return result;
    }

    /** A perspective projection for the camera's intrinsics (camera looks along +z, y down). */
    public static Matrix44F getProjectionGL(CameraCalibration calib, float near, float far) {
        float[] m = new float[16];
        m[0] = 2f * calib.focal / calib.width;
        m[5] = -2f * calib.focal / calib.height;
        m[10] = (far + near) / (far - near);
        m[11] = 1f;
        m[14] = -2f * far * near / (far - near);
        Matrix44F result = new Matrix44F();
        result.setData(m);
        return result;
    }
}
