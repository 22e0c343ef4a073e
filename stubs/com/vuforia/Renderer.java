/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

/** Frame rendering: begin() hands out the latest camera state; drawing is a no-op here. */
public class Renderer {
    private static final Renderer INSTANCE = new Renderer();
    private VideoBackgroundConfig config = new VideoBackgroundConfig();

    public static Renderer getInstance() {
        return INSTANCE;
    }

    public State begin() {
        return CameraDevice.getInstance().lastState();
    }

    public void end() {
    }

    public boolean drawVideoBackground() {
        return true;
    }

    public void setVideoBackgroundConfig(VideoBackgroundConfig config) {
        this.config = config;
    }

    public VideoBackgroundConfig getVideoBackgroundConfig() {
        return config;
    }
}
