package com.symeria.augmenta.vuforia;

import android.app.Activity;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import com.vuforia.CameraDevice;
import com.vuforia.Renderer;
import com.vuforia.State;
import com.vuforia.Tool;
import com.vuforia.Vec2I;
import com.vuforia.VideoBackgroundConfig;
import com.vuforia.VideoMode;

/**
 * Draws one engine frame: begins the frame, keeps the projection matrix and the video background
 * fitted to the screen, and hands the state to the VuforiaAppRendererControl.
 */
public class VuforiaAppRenderer {

    private final VuforiaAppRendererControl renderingInterface;
    private final Activity activity;
    private final int deviceMode;
    private final boolean stereo;
    private final float nearPlane;
    private final float farPlane;

    private float[] projectionMatrix = new float[16];
    private int screenWidth;
    private int screenHeight;
    private boolean isPortrait;

    public VuforiaAppRenderer(VuforiaAppRendererControl renderingInterface, Activity activity, int deviceMode,
                              boolean stereo, float nearPlane, float farPlane) {
        this.renderingInterface = renderingInterface;
        this.activity = activity;
        this.deviceMode = deviceMode;
        this.stereo = stereo;
        this.nearPlane = nearPlane;
        this.farPlane = farPlane;
    }

    // Called on the GL thread when the surface is created.
    public void onSurfaceCreated() {
        updateScreen();
    }

    /**
     * Screen size or orientation changed; when active, the background and projection follow.
     */
    public void onConfigurationChanged(boolean isARActive) {
        updateScreen();
        if (isARActive) {
            configureVideoBackground();
        }
        projectionMatrix = Tool.getProjectionGL(CameraDevice.getInstance().getCameraCalibration(), nearPlane, farPlane)
                .getData();
    }

    /**
     * Scales the camera image to fill the screen, keeping its aspect ratio.
     */
    public void configureVideoBackground() {
        updateScreen();
        VideoMode vm = CameraDevice.getInstance().getVideoMode(CameraDevice.MODE.MODE_DEFAULT);

        int xSize;
        int ySize;
        // The camera image is landscape; in portrait it is shown rotated.
        if (isPortrait) {
            xSize = (int) (vm.getHeight() * (screenHeight / (float) vm.getWidth()));
            ySize = screenHeight;
            if (xSize < screenWidth) {
                xSize = screenWidth;
                ySize = (int) (screenWidth * (vm.getWidth() / (float) vm.getHeight()));
            }
        } else {
            xSize = screenWidth;
            ySize = (int) (vm.getHeight() * (screenWidth / (float) vm.getWidth()));
            if (ySize < screenHeight) {
                xSize = (int) (screenHeight * (vm.getWidth() / (float) vm.getHeight()));
                ySize = screenHeight;
            }
        }

        VideoBackgroundConfig config = new VideoBackgroundConfig();
        config.setEnabled(true);
        config.setPosition(new Vec2I(0, 0));
        config.setSize(new Vec2I(xSize, ySize));
        Renderer.getInstance().setVideoBackgroundConfig(config);
    }

    // Called on the GL thread for every frame.
    public void render() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        State state = Renderer.getInstance().begin();

        GLES20.glFrontFace(GLES20.GL_CW);
        GLES20.glViewport(0, 0, screenWidth, screenHeight);

        renderingInterface.renderFrame(state, projectionMatrix);
    }

    public void renderVideoBackground() {
        Renderer.getInstance().drawVideoBackground();
    }

    private void updateScreen() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        isPortrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
