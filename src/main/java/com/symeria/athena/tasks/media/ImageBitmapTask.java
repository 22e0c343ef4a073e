/*
 * Loads a bitmap from a file path in the background through ImageUtil.loadBitmapAndRotate, then,
 * on the UI thread, hides the optional loading view and puts the bitmap into the image view. The
 * loading view is hidden whatever the outcome, and the image is set only when a bitmap came back.
 */
package com.symeria.athena.tasks.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.symeria.athena.tasks.BaseAsyncTask;
import com.symeria.athena.utils.ImageUtil;

public class ImageBitmapTask extends BaseAsyncTask<Bitmap> {

    private ImageView imageView;
    private View loadingView;
    private String path;
    private int sampleSize;

    public ImageBitmapTask(Context context, ImageView imageView, View loadingView, String path, int sampleSize) {
        // The callback argument is null; showing the result is done by onPostExecute below.
        super(context, null);

        this.imageView = imageView;
        this.loadingView = loadingView;
        this.path = path;
        this.sampleSize = sampleSize;
    }

    public ImageBitmapTask(Context context, ImageView imageView, View loadingView, String path) {
        this(context, imageView, loadingView, path, 2);
    }

    @Override
    protected Bitmap exec() throws Exception {
        Bitmap b = ImageUtil.loadBitmapAndRotate(context, path);
        return b;
    }

    @Override
    protected void onPostExecute(Bitmap b) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // A null bitmap leaves the image view's current content unchanged.
        if (b != null) {
            imageView.setImageBitmap(b);
        }
    }
}
