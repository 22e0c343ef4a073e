/*
 * exec decodes a local image into a bitmap scaled to fit a height-by-height box, then
 * onPostExecute hides the loading view and shows that bitmap; when tryGif is set and the path ends
 * in .gif, decoding is skipped and Glide loads the file so it animates.
 */
package com.symeria.athena.tasks.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.symeria.athena.tasks.BaseAsyncTask;
import com.symeria.athena.utils.ImageUtil;

import java.io.File;

/**
 * Shows a local image scaled down to a thumbnail of the given height. With tryGif, a GIF file is
 * handed to Glide so that it animates.
 */
public class ImageThumbTask extends BaseAsyncTask<Bitmap> {

    private ImageView imageView;
    private View loadingView;
    private String path;
    private int height;
    private boolean tryGif;

    public ImageThumbTask(Context context, String path, ImageView imageView, View loadingView, int height, boolean tryGif) {
        super(context, null);

        this.path = path;
        this.imageView = imageView;
        this.loadingView = loadingView;
        this.height = height;
        this.tryGif = tryGif;
    }

    /**
     * Both exec and onPostExecute call this, so they take the same branch; a null path never
     * counts as a GIF.
     */
    private boolean isGif() {
        return tryGif && path != null && path.toLowerCase().endsWith(".gif");
    }

    @Override
    protected Bitmap exec() throws Exception {
        if (isGif()) {
            return null;
        }
        return ImageUtil.loadScaledBitmapAndRotate(context, path, height, height, false);
    }

    @Override
    protected void onPostExecute(Bitmap b) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (isGif()) {
            Glide.with(context).asGif().load(new File(path)).into(imageView);
        } else if (b != null) {
            imageView.setImageBitmap(b);
        }
    }
}
