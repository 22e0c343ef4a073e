/*
 * Reads an image from the app's assets and turns it into RGBA bytes in a direct buffer, with its
 * size in mWidth and mHeight. mTextureID is left empty here; VideoPlane fills it with genTexture
 * and uploads mData into it with glTexImage2D.
 */
package com.symeria.augmenta.vuforia.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An RGBA image from the app's assets, ready to be uploaded as a GL texture into mTextureID.
 */
public class Texture {

    private static final String TAG = "Texture";

    public int mWidth;
    public int mHeight;
    public int mChannels;
    public ByteBuffer mData;
    public int[] mTextureID = new int[1];

    /**
     * Returns null when the asset cannot be read or decoded.
     */
    public static Texture loadTextureFromApk(String fileName, AssetManager assets) {
        InputStream inputStream = null;
        try {
            // The stream is closed in the finally block on every path, including decode failure
            // and IOException.
            inputStream = assets.open(fileName, AssetManager.ACCESS_BUFFER);
            Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
            if (bitmap == null) {
                Log.e(TAG, "Unable to decode texture " + fileName);
                return null;
            }
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            // getPixels fills the array row by row from the top, one ARGB int per pixel.
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return loadTextureFromIntBuffer(pixels, bitmap.getWidth(), bitmap.getHeight());
        } catch (IOException e) {
            Log.e(TAG, "Failed to load texture '" + fileName + "' from APK");
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * ARGB pixels to RGBA bytes.
     */
    private static Texture loadTextureFromIntBuffer(int[] data, int width, int height) {
        byte[] bytes = new byte[width * height * 4];
        for (int i = 0; i < width * height; i++) {
            int color = data[i];
            // Unsigned shifts, then byte casts, keep the low 8 bits of each channel; 0x80FF0000
            // becomes bytes FF, 00, 00, 80: red, green, blue, then alpha.
            bytes[i * 4] = (byte) (color >>> 16);
            bytes[i * 4 + 1] = (byte) (color >>> 8);
            bytes[i * 4 + 2] = (byte) color;
            bytes[i * 4 + 3] = (byte) (color >>> 24);
        }
        Texture texture = new Texture();
        texture.mWidth = width;
        texture.mHeight = height;
        texture.mChannels = 4;
        texture.mData = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
        // Rewound so the upload reads from the first byte.
        texture.mData.put(bytes).rewind();
        return texture;
    }
}
