/*
 * Fetches a preview frame for a video given as a URI string and hands it to the supplied callback.
 * The cache lookup, frame capture, PNG write and reload follow the same steps as the local-video
 * preview task. Both use the same PREVIEW-prefixed name in the external cache's bitmaps folder, so
 * they share a cache entry for the same string.
 */
package com.symeria.athena.tasks.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.symeria.athena.tasks.BaseAsyncTask;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class VideoExternalThumbTask extends BaseAsyncTask<Bitmap> {

    private String videoUri;

    /**
     * This class defines no onPostExecute of its own; the callback is passed on to BaseAsyncTask.
     */
    public VideoExternalThumbTask(Context context, String videoUri, BaseTaskCallback<Bitmap> callback) {
        super(context, callback);
        this.videoUri = videoUri;
    }

    @Override
    protected Bitmap exec() throws Exception {

        Bitmap b = null;
        File cacheDir = new File(context.getExternalCacheDir(), "bitmaps");
        // Only slashes are replaced; every other character of the URI stays in the file name.
        String fileName = "PREVIEW" + videoUri.replace("/", "_") + ".png";
        File th = new File(cacheDir, fileName);

        if (th.exists()) { //If thumbnail exists, load it
            b = BitmapFactory.decodeFile(th.getPath());
        } else { //Generate new thumbnail
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                // The header-map overload accepts a URI string such as an HTTP address; the empty
                // map sends no extra headers.
                r.setDataSource(videoUri, new HashMap<String, String>());
                // With no time given, the retriever picks the frame itself.
                b = r.getFrameAtTime();
            } catch (RuntimeException ex) {
                // No frame could be read; treated as no result.
            } finally {
                try {
                    r.release();
                } catch (RuntimeException ex) {
                    //Ignore failure while cleaning up.
                }
            }

            if (b == null) {
                return null;
            }

            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                // Cache directory unavailable: return the frame without caching it.
                return b;
            }

            FileOutputStream fos = null;
            boolean written = false;
            try {
                fos = new FileOutputStream(th);
                written = b.compress(Bitmap.CompressFormat.PNG, 60, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        written = false;
                        e.printStackTrace();
                    }
                }
            }
            if (!written) {
                // Cache file incomplete: remove it and return the frame without caching it.
                th.delete();
                return b;
            }
            // On success the result is the bitmap decoded again from the cache file.
            b = ImageUtil.loadBitmap(context, th.getPath());
        }
        return b;
    }
}
