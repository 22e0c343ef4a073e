package com.symeria.augmenta.vuforia.utils;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.symeria.augmenta.vuforia.objects.Plane;
import com.vuforia.Matrix34F;
import com.vuforia.Tool;

/**
 * Animates a Plane between its place on the target (3D) and a centred 2D overlay on the screen.
 */
public class Transition3Dto2D {

    private static final long DURATION_MS = 500;
    // Share of the shorter screen side the overlay takes.
    private static final float OVERLAY_SCALE = 0.8f;

    private final int screenWidth;
    private final int screenHeight;
    private final float density;
    private final boolean isPortrait;
    private final Plane plane;

    private final float[] overlayMvp = new float[16];
    private boolean toward3D;
    private long startTime;
    private int program;

    public Transition3Dto2D(int screenWidth, int screenHeight, float density, boolean isPortrait, Plane plane) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.density = density;
        this.isPortrait = isPortrait;
        this.plane = plane;
        updateScreenPoperties();
    }

    /**
     * Recomputes the overlay placement, which follows the plane's current aspect ratio.
     */
    public void updateScreenPoperties() {
        float[] ortho = new float[16];
        Matrix.orthoM(ortho, 0, -screenWidth / 2f, screenWidth / 2f, -screenHeight / 2f, screenHeight / 2f, -1f, 1f);
        float side = Math.min(screenWidth, screenHeight) * OVERLAY_SCALE;
        Matrix.scaleM(overlayMvp, 0, ortho, 0, side, side * plane.getAspectRatio(), 1f);
    }

    public void startTransition(boolean toward3D) {
        this.toward3D = toward3D;
        startTime = SystemClock.uptimeMillis();
    }

    public boolean transitionFinished() {
        return SystemClock.uptimeMillis() - startTime >= DURATION_MS;
    }

    /**
     * Draws one step, blending the plane's pose on the target with the overlay (GL thread).
     */
    public void render(float[] projection, Matrix34F pose, int textureId) {
        float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION_MS);
        float toOverlay = toward3D ? 1f - t : t;

        float[] modelView = Tool.convertPose2GLMatrix(pose).getData();
        float[] scaled = new float[16];
        float[] targetMvp = new float[16];
        Matrix.scaleM(scaled, 0, modelView, 0, 1f, plane.getAspectRatio(), 1f);
        Matrix.multiplyMM(targetMvp, 0, projection, 0, scaled, 0);

        float[] mvp = new float[16];
        for (int i = 0; i < 16; i++) {
            mvp[i] = targetMvp[i] * (1f - toOverlay) + overlayMvp[i] * toOverlay;
        }
        if (program == 0) {
            program = Plane.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        }
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        Plane.drawQuad(program, GLES20.GL_TEXTURE_2D, textureId, mvp);
    }

    /**
     * The pose of the plane held straight in front of the camera, used when no target pose is
     * known.
     */
    public Matrix34F getFinalPositionMatrix34F() {
        Matrix34F pose = new Matrix34F();
        pose.setData(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 2f});
        return pose;
    }

    private static final String VERTEX_SHADER = "attribute vec4 vertexPosition;\n"
            + "attribute vec2 vertexTexCoord;\n"
            + "varying vec2 texCoord;\n"
            + "uniform mat4 modelViewProjectionMatrix;\n"
            + "void main() {\n"
            + "  gl_Position = modelViewProjectionMatrix * vertexPosition;\n"
            + "  texCoord = vertexTexCoord;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 texCoord;\n"
            + "uniform sampler2D texSampler2D;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(texSampler2D, texCoord);\n"
            + "}\n";
}
