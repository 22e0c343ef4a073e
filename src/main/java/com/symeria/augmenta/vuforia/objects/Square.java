/*
 * Holds an image campaign's bitmap and draws it on the target as a Plane. loadImageData takes the
 * bitmap; generateTextureData, on the GL thread, builds the program and uploads the bitmap; draw
 * then renders it each frame with the target's pose.
 */
package com.symeria.augmenta.vuforia.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.symeria.augmenta.data.room.entity.CampaignEntity;

/**
 * The image of an image campaign, drawn flat on the target.
 */
public class Square extends Plane {

    private final int[] textureID = new int[1];
    private Bitmap image;
    private int program;

    /**
     * Keeps the campaign's downloaded image; the texture is made later on the GL thread.
     */
    public void loadImageData(Context context, CampaignEntity campaign) {
        image = campaign.contentImage;
    }

    // GL thread.
    public void generateTextureData() {
        // Program is built once; every call makes a new texture name, and a null image leaves that
        // texture without data.
        if (program == 0) {
            program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        }
        genTexture(textureID, GLES20.GL_TEXTURE_2D);
        if (image != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
        }
    }

    // GL thread.
    public void draw(float[] modelView, float[] projection) {
        float[] scaled = new float[16];
        float[] mvp = new float[16];
        // Only Y is scaled; for a 400 × 200 image the aspect ratio is 0.5, so the quad is 1 unit
        // wide and 0.5 tall in the target's units.
        Matrix.scaleM(scaled, 0, modelView, 0, 1f, getAspectRatio(), 1f);
        Matrix.multiplyMM(mvp, 0, projection, 0, scaled, 0);
        drawQuad(program, GLES20.GL_TEXTURE_2D, textureID[0], mvp);
    }

    @Override
    public int[] getTextureID() {
        return textureID;
    }

    @Override
    public float getAspectRatio() {
        // With no image or a zero width the quad stays square.
        return image != null && image.getWidth() > 0 ? image.getHeight() / (float) image.getWidth() : 1f;
    }
}
