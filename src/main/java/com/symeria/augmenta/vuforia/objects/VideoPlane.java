/*
 * Draws a video campaign on its target through a VideoPlayerHelper. On the GL thread, loadTextures
 * uploads the icon textures, creates the external OES texture and hands it to the player, which
 * streams frames into it. Each frame, updateVideoPlayer pulls in the newest frame and draw either
 * shows the video or an icon chosen from the player's status. draw also keeps the last matrix so
 * isTapOnScreenInsideTarget can hit-test a touch against what was drawn.
 */
package com.symeria.augmenta.vuforia.objects;

import android.app.Activity;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.DisplayMetrics;

import com.symeria.augmenta.vuforia.utils.Texture;
import com.symeria.augmenta.vuforia.utils.VideoPlayerHelper;
import com.vuforia.ImageTarget;
import com.vuforia.TrackableResult;

import java.util.Vector;

/**
 * The video of a video campaign on the target: the playing video, or an icon for the player's
 * state (play, busy, error).
 */
public class VideoPlane extends Plane {

    /**
     * Indexes into the textures vector; draw uses only 1 to 3, so entry 0 is never drawn.
     */
    private static final int ICON_PLAY = 1;
    private static final int ICON_BUSY = 2;
    private static final int ICON_ERROR = 3;

    private final VideoPlayerHelper player;
    private final int[] videoTextureID = new int[1];
    private Vector<Texture> textures = new Vector<>();
    private int program;
    private int videoProgram;
    /**
     * Matrix of the last draw, null until the first draw; the tap test projects against it.
     */
    private float[] lastMvp;

    public VideoPlane(VideoPlayerHelper player) {
        this.player = player;
    }

    /**
     * Makes GL textures of the icons (play, play, busy, error) and the video's texture (GL thread).
     */
    public void loadTextures(Vector<Texture> textures) {
        this.textures = textures;
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        videoProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER_OES);
        // Icons are uploaded as raw RGBA bytes from Texture.mData; null entries are skipped and
        // draw later ignores them.
        for (Texture t : textures) {
            if (t == null) {
                continue;
            }
            genTexture(t.mTextureID, GLES20.GL_TEXTURE_2D);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, t.mWidth, t.mHeight, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, t.mData);
        }
        // The video texture uses the external OES target because SurfaceTexture writes into it;
        // the player builds its Surface on this name.
        genTexture(videoTextureID, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        player.setupSurfaceTexture(videoTextureID[0]);
    }

    /**
     * Takes the newest video frame into the texture (GL thread).
     */
    public void updateVideoPlayer() {
        // Frames are pulled only while playing; when paused, the texture keeps the last frame
        // taken.
        if (player.getStatus() == VideoPlayerHelper.PLAYING) {
            player.updateVideoData();
        }
    }

    // GL thread.
    public void draw(TrackableResult result, float[] modelView, float[] projection) {
        float width = 1f;
        if (result.getTrackable() instanceof ImageTarget) {
            // Target width in scene units, used to scale both axes; for a 0.2-wide target and a
            // 1920 × 1080 video, the aspect ratio is 0.5625 and the quad is 0.2 × 0.1125.
            width = ((ImageTarget) result.getTrackable()).getSize().getData()[0];
        }
        float[] scaled = new float[16];
        float[] mvp = new float[16];
        Matrix.scaleM(scaled, 0, modelView, 0, width, width * getAspectRatio(), 1f);
        Matrix.multiplyMM(mvp, 0, projection, 0, scaled, 0);
        lastMvp = mvp;

        int status = player.getStatus();
        // Paused video still shows its last frame. Otherwise ERROR shows icon 3, NOT_READY icon 2,
        // and READY, STOPPED or REACHED_END icon 1.
        if (status == VideoPlayerHelper.PLAYING || status == VideoPlayerHelper.PAUSED) {
            drawQuad(videoProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTextureID[0], mvp);
        } else {
            int icon = status == VideoPlayerHelper.ERROR ? ICON_ERROR
                    : status == VideoPlayerHelper.NOT_READY ? ICON_BUSY : ICON_PLAY;
            // Guards against a vector too short for the index, or one whose entry failed to load.
            if (icon < textures.size() && textures.get(icon) != null) {
                drawQuad(program, GLES20.GL_TEXTURE_2D, textures.get(icon).mTextureID[0], mvp);
            }
        }
    }

    @Override
    public int[] getTextureID() {
        return videoTextureID;
    }

    @Override
    public float getAspectRatio() {
        int w = player.getVideoWidth();
        int h = player.getVideoHeight();
        // The player reports 0 until prepared, so the quad stays square until then.
        return w > 0 && h > 0 ? h / (float) w : 1f;
    }

    /**
     * True when the screen point lies within the target's bounds as last drawn.
     */
    public boolean isTapOnScreenInsideTarget(Activity activity, float x, float y) {
        if (lastMvp == null) {
            return false;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        float[] corner = new float[4];
        float[] clip = new float[4];
        // Corners in the same order as Plane's vertices: (-0.5,-0.5), (0.5,-0.5), (0.5,0.5),
        // (-0.5,0.5).
        for (int i = 0; i < 4; i++) {
            corner[0] = (i == 0 || i == 3) ? -0.5f : 0.5f;
            corner[1] = i < 2 ? -0.5f : 0.5f;
            corner[2] = 0f;
            corner[3] = 1f;
            Matrix.multiplyMV(clip, 0, lastMvp, 0, corner, 0);
            // A zero w cannot be divided by, so the tap counts as outside.
            if (clip[3] == 0f) {
                return false;
            }
            // Clip coordinates are divided by w and mapped to pixels with Y flipped, since screen
            // Y grows downward; NDC (0, 0) on a 1080 × 1920 screen gives (540, 960).
            float sx = (clip[0] / clip[3] + 1f) / 2f * metrics.widthPixels;
            float sy = (1f - clip[1] / clip[3]) / 2f * metrics.heightPixels;
            minX = Math.min(minX, sx);
            maxX = Math.max(maxX, sx);
            minY = Math.min(minY, sy);
            maxY = Math.max(maxY, sy);
        }
        // Tests the screen-aligned box around the four projected corners, so a tilted target
        // accepts taps a bit outside its real outline.
        return x >= minX && x <= maxX && y >= minY && y <= maxY;
    }
}
