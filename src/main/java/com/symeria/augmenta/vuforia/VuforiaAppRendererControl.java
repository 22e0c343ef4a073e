package com.symeria.augmenta.vuforia;

import com.vuforia.State;

/**
 * Implemented by the renderer that VuforiaAppRenderer draws each frame with.
 */
public interface VuforiaAppRendererControl {

    /**
     * Called on the GL thread for each frame, between Renderer.begin and Renderer.end.
     */
    void renderFrame(State state, float[] projectionMatrix);
}
