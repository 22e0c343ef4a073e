/*
 * Draws each AR frame on the GL thread: the camera background, then the campaign content on the
 * first tracked target, a textured Square for images or a VideoPlane for video. It animates that
 * content into a 2D overlay when tracking is lost and back when the target returns. renderState
 * drives this: data setters set RS_TEXTURE_GENERATED, the next frame makes it RS_NORMAL, and
 * losing the target moves it to RS_TRANSITION_TO_2D. Re-finding the target while the overlay shows
 * moves it to RS_TRANSITION_TO_3D. onSurfaceCreated builds square and videoPlane, and
 * onSurfaceChanged builds the transitions that use them, so that order is required.
 */
package com.symeria.augmenta.vuforia;

import android.app.Activity;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.Log;

import com.symeria.augmenta.data.room.entity.CampaignEntity;
import com.symeria.augmenta.ui.AugmentaFragment;
import com.symeria.augmenta.vuforia.objects.Square;
import com.symeria.augmenta.vuforia.objects.VideoPlane;
import com.symeria.augmenta.vuforia.utils.Texture;
import com.symeria.augmenta.vuforia.utils.Transition3Dto2D;
import com.symeria.augmenta.vuforia.utils.VideoPlayerHelper;
import com.vuforia.Matrix34F;
import com.vuforia.Matrix44F;
import com.vuforia.Renderer;
import com.vuforia.State;
import com.vuforia.Tool;
import com.vuforia.TrackableResult;
import com.vuforia.Vuforia;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the camera frame, the campaign image or video on tracked targets,
 * and the transitions between the 3D target and the 2D overlay.
 */

public class AugmentaRenderer implements GLSurfaceView.Renderer, VuforiaAppRendererControl {

    /**
     * Asset textures created in onSurfaceCreated and handed to videoPlane; each one is deleted in
     * clearTextures.
     */
    private Vector<Texture> textures;

    private int viewHeight;
    private int viewWidth;
    private boolean active;
    private float angle;
    private boolean showAnim3Dto2D;
    private Square square;
    /**
     * Holds one of the RS_ constants below; renderFrame reads and advances it every frame.
     */
    private int renderState;
    private Transition3Dto2D imageTransition, imageFinalTransition;
    /**
     * Pose of the last tracked target, which the transitions animate from; while null they fall
     * back to their own final-position matrix.
     */
    private Matrix34F poseMatrix;
    /**
     * scanningMode blocks the move to 2D, and trackingStarted records that a target was seen. Each
     * pending flag makes the next render call start its animation rather than draw.
     * imageTransitionPending serves the video return path too. showing2DOverlay turns true once
     * the 3D-to-2D animation ends.
     */
    private boolean scanningMode, trackingStarted, overlayTransitionPending,
            imageTransitionPending, videoMode = false, videoLoadPending, showing2DOverlay = false;
    private VideoPlane videoPlane;
    private String videoUrl;
    private int seekPosition;
    private long videoStartTime;
    private Transition3Dto2D videoTransition, videoFinalTransition;
    public boolean switchRender = false;
    /**
     * Count of target-less RS_NORMAL frames to wait before the overlay move. From 10, frames 1 to
     * 10 decrement it to 0 and frame 11 starts the move; seeing a target sets it to 0, so a later
     * loss starts the move on its first empty frame.
     */
    private AtomicInteger framesToSkip = new AtomicInteger(10);

    private AugmentaFragment fragment;

    private VuforiaAppSession session;

    private VuforiaAppRenderer appRenderer;
    private VideoPlayerHelper videoPlayerHelper;

    public static final int RS_NORMAL = 0;
    public static final int RS_TRANSITION_TO_2D = 1;
    public static final int RS_TRANSITION_TO_3D = 2;
    public static final int RS_LOADING = 3;
    public static final int RS_TEXTURE_GENERATED = 4;
    public static final int RS_SCANNING = 5;

    public void updateVideoBackground() {
        // Uses the size stored by the last onSurfaceChanged, which is 0 by 0 before the surface
        // exists.
        Vuforia.onSurfaceChanged(viewWidth, viewHeight);

        if (appRenderer != null) {
            appRenderer.onConfigurationChanged(active);
        }
    }

    public AugmentaRenderer(AugmentaFragment fragment, VuforiaAppSession session) {
        this.fragment = fragment;
        this.session = session;

        appRenderer = new VuforiaAppRenderer(this, fragment.getActivity(),
                0, false, 10f, 5000f);

        // Setup the video player helper
        videoPlayerHelper = new VideoPlayerHelper();
        videoPlayerHelper.init();
    }

    // Called to draw the current frame.
    @Override
    public void onDrawFrame(GL10 gl) {
        appRenderer.render();

        // While trackingStarted is true the timer stays at -1; once it is false, the first frame
        // stamps the uptime. For example, a stamp at 5000 ms means the video pauses on the first
        // frame after 7000 ms. A pending load takes priority and resumes at seekPosition.
        if (videoMode && videoPlayerHelper != null
                && videoPlayerHelper.getStatus() != 5) {
            // Update the video player and the overlay screen properties
            videoPlane.updateVideoPlayer();
            videoFinalTransition.updateScreenPoperties();
            if (videoLoadPending) {
                videoPlayerHelper.load(videoUrl, true, seekPosition);
                videoLoadPending = false;
            } else if (trackingStarted) {
                videoStartTime = -1;
            } else if (videoStartTime < 0) {
                videoStartTime = SystemClock.uptimeMillis();
            } else if (SystemClock.uptimeMillis() - videoStartTime > 2000) {
                // Pause the video once tracking has been lost for more than two seconds
                videoPlayerHelper.pause();
            }
        }
    }

    // Called when rendering has started
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A clear alpha of 0 when Vuforia requires alpha leaves the view transparent; otherwise
        // the background is opaque.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, Vuforia.requiresAlpha() ? 0.0f
                : 1.0f);

        session.onSurfaceCreated();
        appRenderer.onSurfaceCreated();

        // Built here while the GL context is current; setImageData, setVideoData,
        // isTapOnScreenInsideTarget and the transitions all need these objects to exist.
        square = new Square();
        videoPlane = new VideoPlane(videoPlayerHelper);

        // Textures are loaded from the APK's assets only once a GL context exists, which is why
        // this happens here rather than in the constructor.
        textures = new Vector<>();
        textures.add(Texture.loadTextureFromApk("play.png", fragment.getResources().getAssets()));
        textures.add(Texture.loadTextureFromApk("play.png", fragment.getResources().getAssets()));
        textures.add(Texture.loadTextureFromApk("busy.png", fragment.getResources().getAssets()));
        textures.add(Texture.loadTextureFromApk("error.png", fragment.getResources().getAssets()));
        videoPlane.loadTextures(textures);

    }

    // Called when the surface changed size.
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        session.onSurfaceChanged(width, height);
        appRenderer.onConfigurationChanged(active);

        // Transitions are rebuilt on every size change because they capture width, height, density
        // and orientation at construction.
        configureImageTransitions(width, height);
        configureVideoTransitions(width, height);
    }

    // Renders the video background, the tracked augmentation and any pending transition.
    @Override
    public void renderFrame(State state, float[] projectionMatrix) {
        // Render the camera video background
        appRenderer.renderVideoBackground();

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // Enable face culling
        GLES20.glEnable(GLES20.GL_CULL_FACE);

        // The first frame after setImageData builds the square's texture data on the GL thread; in
        // video mode nothing is built, and either way the state returns to RS_NORMAL.
        if (renderState == RS_TEXTURE_GENERATED) {
            if (!videoMode) {
                square.generateTextureData();
            }
            renderState = RS_NORMAL;
        }

        // Only the first trackable result is drawn, even when several targets are tracked.
        if (state.getNumTrackableResults() > 0) {
            // Get the trackable:
            trackingStarted = true;
            framesToSkip.set(0);
            TrackableResult trackableResult = state.getTrackableResult(0);
            if (trackableResult == null) {
                return;
            }

            renderTrackable(trackableResult, projectionMatrix);
        } else {
            if (!scanningMode
                    && showAnim3Dto2D && renderState == RS_NORMAL && 0 == framesToSkip.get()) {
                beginOverlayTransition();
            }

            if (framesToSkip.get() > 0 && renderState == RS_NORMAL) {
                framesToSkip.decrementAndGet();
            }
        }

        // This runs in the same frame that beginOverlayTransition set the state, so the
        // animation's start call comes with no frame of delay.
        if (renderState == RS_TRANSITION_TO_2D && showAnim3Dto2D) {
            if (videoMode) {
                renderVideoToOverlay(projectionMatrix);
            } else {
                renderImageToOverlay(projectionMatrix);
            }
        }

        if (renderState == RS_TRANSITION_TO_3D) {
            if (videoMode) {
                renderVideoTransition(projectionMatrix);
            } else {
                renderImageTransition(projectionMatrix);
            }
        }

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        Renderer.getInstance().end();
    }

    private void renderTrackable(TrackableResult result, float[] projectionMatrix) {
        // Renders the augmentation onto the image targets by changing the model view matrix in each frame.
        poseMatrix = result.getPose();
        Matrix44F modelViewMatrix = Tool
                .convertPose2GLMatrix(poseMatrix);
        float[] modelViewMatrixArr = modelViewMatrix.getData();

        if (renderState == RS_NORMAL) {
            if (videoMode) {
                videoPlane.draw(result, modelViewMatrixArr, projectionMatrix);
            } else {
                if (!switchRender) {
                    square.draw(modelViewMatrixArr, projectionMatrix);
                }
            }
        } else if (showing2DOverlay) {
            // The target is back while the 2D overlay shows: the pending flag starts the
            // transition to 3D later in this same frame. Scanning, loading, a pending texture and
            // a running transition are left as they are.
            imageTransitionPending = true;
            showing2DOverlay = false;
            renderState = RS_TRANSITION_TO_3D;
        }
    }

    /**
     * Separate objects for the outward and return animations let each keep its own progress.
     */
    private void configureImageTransitions(int width, int height) {
        viewWidth = width;
        viewHeight = height;

        float density = fragment.getContext().getResources().getDisplayMetrics().density;
        boolean isPortrait = fragment.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;

        imageTransition = new Transition3Dto2D(width, height, density, isPortrait, square);
        imageFinalTransition = new Transition3Dto2D(width, height, density, isPortrait, square);
    }

    private void configureVideoTransitions(int width, int height) {
        viewWidth = width;
        viewHeight = height;

        float density = fragment.getContext().getResources().getDisplayMetrics().density;
        boolean isPortrait = fragment.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;

        this.videoTransition = new Transition3Dto2D(width, height, density, isPortrait, videoPlane);
        this.videoFinalTransition = new Transition3Dto2D(width, height, density, isPortrait, videoPlane);
    }

    /**
     * The first call only starts the animation and clears the flag; drawing begins next frame.
     * When it finishes, the state is back to RS_NORMAL and the 2D animation is allowed again.
     */
    private void renderImageTransition(float[] projectionMatrix) {
        if (imageTransitionPending) {
            imageFinalTransition.startTransition(true);
            imageTransitionPending = false;
        } else {
            if (poseMatrix == null) {
                poseMatrix = imageFinalTransition.getFinalPositionMatrix34F();
            }
            imageFinalTransition.render(projectionMatrix, poseMatrix, square.getTextureID()[0]);
            if (imageFinalTransition.transitionFinished()) {
                showing2DOverlay = false;
                showAnim3Dto2D = true;
                renderState = RS_NORMAL;
            }
        }
    }

    /**
     * Video counterpart of renderImageTransition, drawing the videoPlane texture instead of the
     * square's.
     */
    private void renderVideoTransition(float[] projectionMatrix) {
        if (imageTransitionPending) {
            videoFinalTransition.startTransition(true);
            imageTransitionPending = false;
        } else {
            if (poseMatrix == null) {
                poseMatrix = videoFinalTransition.getFinalPositionMatrix34F();
            }
            videoFinalTransition.render(projectionMatrix, poseMatrix, videoPlane.getTextureID()[0]);
            if (videoFinalTransition.transitionFinished()) {
                showing2DOverlay = false;
                showAnim3Dto2D = true;
                renderState = RS_NORMAL;
            }
        }
    }

    private void renderImageToOverlay(float[] projectionMatrix) {
        if (overlayTransitionPending) {
            imageTransition.startTransition(false);
            overlayTransitionPending = false;
        } else {
            if (poseMatrix == null) {
                poseMatrix = imageTransition.getFinalPositionMatrix34F();
            }
            imageTransition.render(projectionMatrix, poseMatrix, square.getTextureID()[0]);
            // renderState stays RS_TRANSITION_TO_2D after the animation ends, so the finished
            // overlay keeps being drawn each frame until renderTrackable sees the target again.
            if (imageTransition.transitionFinished()) {
                showing2DOverlay = true;
            }
        }
    }

    private void renderVideoToOverlay(float[] projectionMatrix) {
        if (overlayTransitionPending) {
            videoTransition.startTransition(false);
            overlayTransitionPending = false;
        } else {
            if (poseMatrix == null) {
                poseMatrix = videoTransition.getFinalPositionMatrix34F();
            }
            videoTransition.render(projectionMatrix, poseMatrix, videoPlane.getTextureID()[0]);
            if (videoTransition.transitionFinished()) {
                showing2DOverlay = true;
            }
        }
    }

    private void beginOverlayTransition() {
        // Only a settled RS_NORMAL state may start the overlay move; the pending flag makes the
        // next overlay render call start the animation.
        if (renderState == RS_NORMAL && trackingStarted) {
            renderState = RS_TRANSITION_TO_2D;
            overlayTransitionPending = true;
        } else if (renderState == RS_NORMAL) {
            renderState = RS_TRANSITION_TO_2D;
            overlayTransitionPending = true;
        }
    }

    public void setImageData(CampaignEntity campaign) {
        // Needs square, so it must come after onSurfaceCreated; the texture itself is built on the
        // next rendered frame.
        square.loadImageData(fragment.getContext(), campaign);
        renderState = RS_TEXTURE_GENERATED;
        videoMode = false;
    }

    public void setVideoData(CampaignEntity campaign) {
        // The URL is kept so onDrawFrame can reload the same video at seekPosition.
        videoUrl = campaign.contentUrl;
        videoPlayerHelper.load(campaign.contentUrl, false, 0);
        renderState = RS_TEXTURE_GENERATED;
        videoMode = true;
    }

    public void setActive(boolean active) {
        this.active = active;

        if (this.active) {
            // The video background is configured only when the renderer becomes active;
            // deactivating just records the flag.
            appRenderer.configureVideoBackground();
        }
    }

    public void setScanningMode(boolean scanningMode) {
        this.scanningMode = scanningMode;
    }

    public boolean getScanningMode() {
        return scanningMode;
    }

    public void setShowAnim3Dto2D(boolean showAnim3Dto2D) {
        this.showAnim3Dto2D = showAnim3Dto2D;
    }

    public void setShowing2DOverlay(boolean showing2DOverlay) {
        this.showing2DOverlay = showing2DOverlay;
    }

    public boolean isShowing2DOverlay() {
        return showing2DOverlay;
    }

    public void setRenderState(int renderState) {
        this.renderState = renderState;
    }

    public void setTrackingStarted(boolean trackingStarted) {
        this.trackingStarted = trackingStarted;
    }

    public void setFramesToSkipBeforeRenderingTransition(int framesToSkip) {
        this.framesToSkip.set(framesToSkip);
    }

    public void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    public VideoPlayerHelper getVideoPlayerHelper() {
        return videoPlayerHelper;
    }

    public boolean isTapOnScreenInsideTarget(Activity activity, float x, float y) {
        // Needs videoPlane from onSurfaceCreated.
        return videoPlane.isTapOnScreenInsideTarget(activity, x, y);
    }

    public void stopVideoPlayer() {
        if (videoPlayerHelper != null) {
            videoPlayerHelper.deinit();
        }
    }

    /**
     * Creates, sources and compiles a shader of the given GLES20 type and returns its handle; the
     * compile status is not read here.
     */
    public static int loadShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public static void checkGlError(String glOperation) {
        int error;

        // Throws on the first error read after logging it, so a call reports at most one GL error.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("TestRenderer", glOperation + ": glError " + error);
            throw new RuntimeException(glOperation + ": glError " + error);
        }
    }

    /**
     * GL deletes take effect only on the thread holding the context. This removes the first
     * texture id of square and videoPlane and every asset texture, then unloads the video and
     * clears the color buffer.
     */
    public void clearTextures() {
        if (square != null) {
            GLES20.glDeleteTextures(1, square.getTextureID(), 0);
        }
        if (videoPlane != null) {
            GLES20.glDeleteTextures(1, videoPlane.getTextureID(), 0);
        }

        if (textures != null && textures.size() > 0) {
            for (Texture t : textures) {
                GLES20.glDeleteTextures(1, t.mTextureID, 0);
            }
        }
        videoPlayerHelper.unload();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

}
