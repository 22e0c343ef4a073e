package com.symeria.augmenta.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

/**
 * The OpenGL ES 2 view the AR renderer draws the camera image and the campaign into.
 */
public class AugmentaGlSurfaceView extends GLSurfaceView {

    public AugmentaGlSurfaceView(Context context) {
        super(context);
    }

    /**
     * A translucent view gets an alpha channel and an 8-bit colour buffer; otherwise RGB565.
     */
    public void init(boolean translucent, int depth, int stencil) {
        if (translucent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        setEGLContextClientVersion(2);
        if (translucent) {
            setEGLConfigChooser(8, 8, 8, 8, depth, stencil);
        } else {
            setEGLConfigChooser(5, 6, 5, 0, depth, stencil);
        }
    }
}
