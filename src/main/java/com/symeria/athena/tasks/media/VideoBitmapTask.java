/*
 * Produces a preview frame for a local video and shows it in an ImageView. exec first looks for a
 * PNG in the external cache's bitmaps folder, named from the video path. Otherwise it grabs a
 * frame with MediaMetadataRetriever, saves it as a PNG there and reloads it through
 * ImageUtil.loadBitmap. onPostExecute then hides the loading view and sets the bitmap when there
 * is one.
 */
package com.symeria.athena.tasks.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;

import com.symeria.athena.tasks.BaseAsyncTask;
import com.symeria.athena.utils.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoBitmapTask extends BaseAsyncTask<Bitmap> {


    private ImageView imageView;
    private View loadingView;
    private String videoPath;

    public VideoBitmapTask(Context context, ImageView imageView, View loadingView, String videoPath) {
        super(context, null);
        this.imageView = imageView;
        this.loadingView = loadingView;
        this.videoPath = videoPath;
    }

    @Override
    protected Bitmap exec() throws Exception {
        Bitmap b = null;
        File cacheDir = new File(context.getExternalCacheDir(), "bitmaps");
        // Slashes become underscores so the path gives one flat file name, e.g. /sdcard/a.mp4
        // gives PREVIEW_sdcard_a.mp4.png.
        String fileName = "PREVIEW" + videoPath.replace("/", "_") + ".png";
        File th = new File(cacheDir, fileName);

        // decodeFile returns null for an unreadable cache file, and that null is returned as is.
        if (th.exists()) { //If thumbnail exists, load it
            b = BitmapFactory.decodeFile(th.getPath());
        } else { //Generate new thumbnail
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                // Inside the try, so the retriever is released when this fails.
                r.setDataSource(videoPath);
                // get a frame image at any time for this video, so I set to -1.
                b = r.getFrameAtTime(-1L);
            } catch (RuntimeException ex) {
                // Assume this is a corrupt video file.
            } finally {
                try {
                    r.release();
                } catch (RuntimeException ex) {
                    //Ignore failure while cleaning up.
                }
            }

            // No frame was read, so there is nothing to cache or show.
            if (b == null) {
                return null;
            }

            // If the cache folder can't be created, the frame is returned without caching.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                return b;
            }

            FileOutputStream fos = null;
            boolean written = false;
            try {
                fos = new FileOutputStream(th);
                // PNG is lossless, so the quality value 60 has no effect on the output.
                written = b.compress(Bitmap.CompressFormat.PNG, 60, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // A failed close may leave a truncated file, so it is treated as a failed
                        // write.
                        written = false;
                        e.printStackTrace();
                    }
                }
            }
            // A failed write leaves no cache file; the captured frame is returned instead.
            if (!written) {
                th.delete();
                return b;
            }
            // On success the result is the bitmap decoded again from the cache file, not the
            // captured frame.
            b = ImageUtil.loadBitmap(context, th.getPath());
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
        }
    }
}
