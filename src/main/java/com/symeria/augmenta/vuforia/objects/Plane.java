/*
 * Draws one textured unit quad, shared as static data by every subclass. A subclass compiles a
 * program with createProgram, fills a texture made by genTexture, and calls drawQuad with its own
 * model-view-projection matrix, usually scaled by getAspectRatio so the quad keeps the content's
 * shape. The vertex and index data live in direct buffers that drawQuad hands to GLES20 on each
 * call. The GL methods must run on the thread that holds the GL context.
 */
package com.symeria.augmenta.vuforia.objects;

import android.opengl.GLES20;

import com.symeria.augmenta.vuforia.AugmentaRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A textured unit quad centred on the target, scaled by the content's aspect ratio. Square and
 * VideoPlane draw with it, and Transition3Dto2D moves one between the target and the 2D overlay.
 */
public abstract class Plane {

    /**
     * Four corners at z = 0 spanning -0.5 to 0.5, so a scale of s on an axis makes the quad s
     * units wide on that axis.
     */
    private static final float[] VERTICES = {-0.5f, -0.5f, 0f, 0.5f, -0.5f, 0f, 0.5f, 0.5f, 0f, -0.5f, 0.5f, 0f};
    /**
     * V is flipped: corner 3 at (-0.5, 0.5) gets (0, 0), so the top row of a bitmap lands at the
     * top of the quad.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 1f, 0f, 0f, 0f};
    /**
     * Two triangles, 0-1-2 and 2-3-0, sharing the diagonal from corner 0 to corner 2.
     */
    private static final short[] INDICES = {0, 1, 2, 2, 3, 0};

    static final String VERTEX_SHADER = "attribute vec4 vertexPosition;\n"
            + "attribute vec2 vertexTexCoord;\n"
            + "varying vec2 texCoord;\n"
            + "uniform mat4 modelViewProjectionMatrix;\n"
            + "void main() {\n"
            + "  gl_Position = modelViewProjectionMatrix * vertexPosition;\n"
            + "  texCoord = vertexTexCoord;\n"
            + "}\n";

    static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 texCoord;\n"
            + "uniform sampler2D texSampler2D;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(texSampler2D, texCoord);\n"
            + "}\n";

    /**
     * Same shader for textures of the external OES target, which need the extension and
     * samplerExternalOES; VideoPlane uses it for the video frames.
     */
    static final String FRAGMENT_SHADER_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 texCoord;\n"
            + "uniform samplerExternalOES texSampler2D;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(texSampler2D, texCoord);\n"
            + "}\n";

    /**
     * Direct buffers in native order, as glVertexAttribPointer and glDrawElements need for
     * client-side arrays; GL reads from each buffer's position, left at 0 by the builders.
     */
    private static final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    private static final FloatBuffer texCoordBuffer = floatBuffer(TEX_COORDS);
    private static final ShortBuffer indexBuffer = shortBuffer(INDICES);

    public abstract int[] getTextureID();

    /**
     * Height over width of the content.
     */
    public abstract float getAspectRatio();

    /**
     * Compiles both shaders through AugmentaRenderer.loadShader and links them; the return value
     * is the program handle.
     */
    public static int createProgram(String vertexShader, String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, AugmentaRenderer.loadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(program, AugmentaRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        return program;
    }

    /**
     * Draws the quad with the given program and texture (GL thread only).
     */
    public static void drawQuad(int program, int textureTarget, int textureId, float[] mvp) {
        GLES20.glUseProgram(program);
        // Locations are looked up by name on every call, so these names must match the attributes
        // and uniforms in the shader strings above.
        int position = GLES20.glGetAttribLocation(program, "vertexPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "vertexTexCoord");
        int mvpHandle = GLES20.glGetUniformLocation(program, "modelViewProjectionMatrix");
        int sampler = GLES20.glGetUniformLocation(program, "texSampler2D");

        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        // The sampler reads texture unit 0, the unit activated and bound just before.
        GLES20.glUniform1i(sampler, 0);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvp, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, INDICES.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    /**
     * Creates a 2D texture name with linear filtering, bound (GL thread only).
     */
    static void genTexture(int[] textureId, int target) {
        GLES20.glGenTextures(1, textureId, 0);
        GLES20.glBindTexture(target, textureId[0]);
        // Linear filters without mipmaps keep the texture complete with one level, and
        // clamp-to-edge wrapping works for sizes that are not a power of two and for the external
        // OES target.
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static FloatBuffer floatBuffer(float[] data) {
        FloatBuffer b = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(data).position(0);
        return b;
    }

    private static ShortBuffer shortBuffer(short[] data) {
        ShortBuffer b = ByteBuffer.allocateDirect(data.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        b.put(data).position(0);
        return b;
    }
}
