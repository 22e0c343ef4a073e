/*
 * Produces a thumbnail bitmap for one media record, trying three sources in order. First it uses
 * the thumbnail path stored on the record. If there is none, it uses a cached PNG in the external
 * cache "bitmaps" directory. If that is missing too, it takes a frame with MediaMetadataRetriever
 * and writes it to that cache. Whenever the cache PNG exists afterwards, its path is stored on the
 * record, so later runs take the first branch. onPostExecute hides the placeholder and shows the
 * bitmap in the image view when the views were given.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.symeria.athena.utils.ImageUtil;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GenerateMediaEntityThumbTask extends MojoAsyncTask<Bitmap> {

    private long mediaUid;
    private String sourcePath;
    /**
     * Null when built with the three-argument constructor; the bitmap is then only computed and
     * cached.
     */
    private ImageView imageView;
    private View placeholderView;

    public GenerateMediaEntityThumbTask(Context context, long mediaUid, String path) {
        this(context, mediaUid, path, null, null);
    }

    public GenerateMediaEntityThumbTask(Context context, long mediaUid, String path, ImageView imageView, View placeholder) {
        // No callback is passed, so the result reaches the UI only through the views handled in
        // onPostExecute.
        super(context, null);
        this.mediaUid = mediaUid;
        this.sourcePath = path;
        this.imageView = imageView;
        this.placeholderView = placeholder;
    }

    @Override
    protected Bitmap exec() throws Exception {
        Bitmap thumbnail = null;

        // A null or empty value means no thumbnail has been recorded yet for this uid.
        String thumbUrlOnRecord = getMojoDatabase().mediaDao().getMediaThumbUrl(this.mediaUid);

        if (TextUtils.isEmpty(thumbUrlOnRecord)) {
            File bitmaps = new File(context.getExternalCacheDir(), "bitmaps");
            bitmaps.mkdirs();
            // The cache name comes from the source path with slashes replaced, so "/sdcard/v.mp4"
            // maps to "THUMB_MINI_sdcard_v.mp4.png". Each source path therefore has one cache
            // file.
            File thumb = new File(bitmaps, "THUMB_MINI" + sourcePath.replace("/", "_") + ".png");

            if (!thumb.exists()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(this.sourcePath);
                    // A negative time asks the retriever for any frame it considers representative
                    // rather than one at a set position.
                    thumbnail = retriever.getFrameAtTime(-1);
                } catch (RuntimeException e) {
                    // no frame could be extracted, leave the thumbnail empty
                } finally {
                    try {
                        retriever.release();
                    } catch (RuntimeException e) {
                        // failures on release are ignored
                    }
                }

                if (thumbnail != null) {
                    // generate the thumb

                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(thumb);
                        // The return value of compress is not checked, and the extracted bitmap is
                        // returned whether or not the write succeeded.
                        thumbnail.compress(Bitmap.CompressFormat.PNG, 60, out);
                        // PNG is a lossless format, the compression factor is ignored
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Cache hit: the existing PNG is loaded instead of extracting a frame again.
                thumbnail = ImageUtil.loadBitmap(context, thumb.getPath());
            }
            // The path is stored only when the PNG exists, whether written in this run or already existed.
            if (thumb.exists()) {
                getMojoDatabase().mediaDao().setMediaThumbUrl(this.mediaUid, thumb.getPath());
            }
        } else {
            // The recorded path is loaded directly, with no existence check in this method.
            thumbnail = ImageUtil.loadBitmap(context, thumbUrlOnRecord);
        }

        return thumbnail;
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        // The placeholder is hidden even when no bitmap was produced.
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }

        if (imageView != null && result != null) {
            imageView.setImageBitmap(result);
        }
    }
}
