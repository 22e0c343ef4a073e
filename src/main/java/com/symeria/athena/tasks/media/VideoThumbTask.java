/*
 * Shows a mini-size thumbnail for a local video, fading it into an ImageView. exec reuses a
 * THUMB_MINI-prefixed PNG from the external cache's bitmaps folder, or builds one with
 * ThumbnailUtils and writes it there. Unlike the preview tasks, it returns the generated bitmap
 * directly rather than reloading the file. onPostExecute hides the loading view, then shows the
 * image from alpha 0 and animates it to full opacity.
 */
package com.symeria.athena.tasks.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.symeria.athena.tasks.BaseAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoThumbTask extends BaseAsyncTask<Bitmap> {

    private String videoPath;
    private ImageView imageView;
    private View loadingView;

    public VideoThumbTask(Context context, String videoPath, ImageView imageView, View loadingView) {
        super(context, null);
        this.videoPath = videoPath;
        this.imageView = imageView;
        this.loadingView = loadingView;
    }

    @Override
    protected Bitmap exec() throws Exception {

        Bitmap b = null;
        File cacheDir = new File(context.getExternalCacheDir(), "bitmaps");
        // The THUMB_MINI prefix keeps these files apart from the PREVIEW frames cached for the
        // same video.
        String fileName = "THUMB_MINI" + videoPath.replace("/", "_") + ".png";
        File th = new File(cacheDir, fileName);

        if (th.exists()) { //If thumbnail exists, load it
            b = BitmapFactory.decodeFile(th.getPath());
        } else { //Generate new thumbnail
            // Returns null when no thumbnail can be made, for example for a file it cannot decode.
            b = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);

            if (b == null) {
                return null;
            }

            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                return b;
            }

            FileOutputStream fos = null;
            boolean written = false;
            try {
                fos = new FileOutputStream(th);
                // Quality 100 has no effect, since PNG is lossless.
                written = b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // A failed close may leave a truncated file, so it counts as a failed
                        // write.
                        written = false;
                        e.printStackTrace();
                    }
                }
            }
            // A failed write leaves no cache file, so a later run makes the thumbnail again.
            if (!written) {
                th.delete();
            }
        }
        return b;
    }

    @Override
    protected void onPostExecute(Bitmap b) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (b != null) {
            imageView.setImageBitmap(b);
            imageView.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before the fade so that each load animates in from invisible,
            // even if the view was already showing.
            imageView.setAlpha(0f);
            imageView.animate().alpha(1f).start();
        }
    }
}
