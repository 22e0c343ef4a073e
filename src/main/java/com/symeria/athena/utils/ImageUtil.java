/*
 * Loads images into views through Picasso, and decodes local bitmaps at reduced sizes with
 * optional EXIF rotation and watermarking. The three view loaders make the target visible before
 * requesting. When NetUtils reports no connection, they load from cache only. The local-file
 * loaders read the image bounds first, choose a sample size with calculateInSampleSize, and then
 * decode. The rotate variants wrap those loaders and pass their result to rotateBitmap. The
 * watermark methods draw onto a new bitmap the same size as the source, so the source is not
 * changed.
 */
package com.symeria.athena.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.symeria.athena.R;
import com.symeria.athena.preferences.HostPreferences;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageUtil {

    /**
     * Unlike loadImage, the url is used as given, with no empty-string or null-target check.
     */
    public static void loadThumbnail(Context context, ImageView target, String url) {

        target.setVisibility(View.VISIBLE);

        // With NetworkPolicy.OFFLINE, Picasso only serves what it has already cached, so images
        // not fetched before stay blank while offline.
        if (NetUtils.isConnected(context)) {
            Picasso.with(context).load(url).into(target);
        } else {
            Picasso.with(context).load(url).networkPolicy(NetworkPolicy.OFFLINE).into(target);
        }
    }

    public static void loadImage(Context context, ImageView target, String filePath) {
        loadImage(context, target, filePath, null);
    }

    /**
     * Returns without touching the view when the path is empty or the target is null.
     */
    public static void loadImage(Context context, ImageView target, String filePath, final View placeHolder) {

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        if (target == null) {
            return;
        }

        // The request URL is the image base host followed by the resize-service string resource,
        // with filePath substituted into it.
        String imageUrl = HostPreferences.get()
                .getImageBaseHost(context)
                + context.getString(R.string.image_resize_service_url, filePath);

        target.setVisibility(View.VISIBLE);

        // Stays null when there is no placeholder, so Picasso gets no callback. Only onSuccess
        // hides the placeholder, so after an error it stays visible.
        Callback callback = null;

        if (placeHolder != null) {
            callback = new Callback() {

                @Override
                public void onSuccess() {
                    placeHolder.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // no-op
                }
            };
        }

        if (NetUtils.isConnected(context)) {
            Picasso.with(context).load(imageUrl).into(target, callback);
        } else {
            Picasso.with(context).load(imageUrl).networkPolicy(NetworkPolicy.OFFLINE).into(target, callback);
        }
    }

    /**
     * Follows the same flow as loadImage but builds its URL from the cropping-service resource.
     */
    public static void loadCroppedImage(Context context, ImageView target, String filePath, final View placeHolder,
                                        int cropStart, int cropEnd, int loadWidth, int loadHeight) {

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        if (target == null) {
            return;
        }

        // The resource is formatted with filePath, loadWidth, loadHeight, cropStart and cropEnd in
        // that order, so its format slots must follow the same order.
        String imageUrl = HostPreferences.get()
                .getImageBaseHost(context)
                + context.getString(R.string.image_cropping_service_url, filePath, loadWidth, loadHeight, cropStart, cropEnd);

        target.setVisibility(View.VISIBLE);

        Callback callback = null;

        if (placeHolder != null) {
            callback = new Callback() {

                @Override
                public void onSuccess() {
                    placeHolder.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // no-op
                }
            };
        }

        if (NetUtils.isConnected(context)) {
            Picasso.with(context).load(imageUrl).into(target, callback);
        } else {
            Picasso.with(context).load(imageUrl).networkPolicy(NetworkPolicy.OFFLINE).into(target, callback);
        }
    }

    /**
     * @param context  Context to use for loading the resource.
     * @param filePath File path of the image
     */
    public static Bitmap loadBitmap(Context context, String filePath) {

        // Limits each side to about half the screen diagonal. Returns null for an empty path,
        // undecodable bounds, a missing file or a NullPointerException.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        AssetFileDescriptor assetDescriptor = null;
        BitmapFactory.Options options = null;
        Uri fileUri = Uri.parse(filePath);

        try {

            options = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;

            // check the MIME type to determine whether to use an AssetFileDescriptor or not
            boolean isImage = false;
            // A MIME type that MimeUtil accepts as image media selects the content-resolver
            // descriptor path. Otherwise the string is passed to decodeFile as a plain path.
            String type = context.getContentResolver().getType(fileUri);
            if ((type != null) && MimeUtil.isImageMedia(type)) {
                isImage = true;
            }

            if (!isImage) {
                BitmapFactory.decodeFile(fileUri.toString(), options);
            } else {
                assetDescriptor = context.getContentResolver().openAssetFileDescriptor(fileUri, "r");
                BitmapFactory.decodeFileDescriptor(assetDescriptor.getFileDescriptor(), null, options);
            }

            // BitmapFactory leaves -1 in these fields when it cannot read the bounds.
            if (options.outWidth == -1 || options.outHeight == -1) {
                // exceptional case
                LogUtils.e("Unable to read image bounds");
                return null;
            }

            // The same limit is used for width and height. For example, a 1080x1920 screen gives
            // 1101 for both.
            int halfScreenDiagonal = getHalfScreenDiagonal(context);
            options.inSampleSize = calculateInSampleSize(options, halfScreenDiagonal, halfScreenDiagonal);
            options.inJustDecodeBounds = false;

            boolean fileProcessed = false;
            Bitmap processedBitmap = null;
            // Each OutOfMemoryError raises inSampleSize by one and decodes again. The loop ends
            // only when a decode returns without that error.
            while (!fileProcessed) {
                try {
                    processedBitmap = (!isImage) ? BitmapFactory.decodeFile(fileUri.toString(), options)
                            : BitmapFactory.decodeFileDescriptor(assetDescriptor.getFileDescriptor(), null, options);
                    fileProcessed = true;
                } catch (OutOfMemoryError outOfMemoryError) {
                    LogUtils.e("Out of memory while loading bitmap");
                    options.inSampleSize++;
                }
            }

            return processedBitmap;

        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        } finally {
            // Closes the descriptor on every exit, including the successful return above. A
            // failure to close is ignored.
            if (assetDescriptor != null) {
                try {
                    assetDescriptor.close();
                } catch (IOException e) {
                    // no-op
                }
            }
        }

        return null;
    }

    public static Bitmap loadBitmapAndRotate(Context context, String filePath) {

        Bitmap bitmap = loadBitmap(context, filePath);

        try {
            // ExifInterface treats filePath as a file path, not a URI.
            ExifInterface exif = new ExifInterface(filePath);
            // A missing tag defaults to 1, which, like the flip values, leaves the bitmap as
            // decoded.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            // Only the three rotation codes replace the bitmap, each with a rotated copy.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(bitmap, 270);
                    break;
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
            // Without a readable EXIF header, as for a content URI, the bitmap stays as decoded.
        }

        return bitmap;
    }

    /**
     * Below API 13 it falls back to the older getWidth and getHeight calls.
     */
    private static int getHalfScreenDiagonal(Context context) {

        int screenWidth;
        int screenHeight;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        // The cast truncates the square root before the integer division. For example, 1080x1920
        // gives sqrt(4852800) ≈ 2202.9, then 2202, then 1101.
        return (int) Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2)) / 2;
    }

    public static Bitmap loadScaledBitmap(Context context, String filePath, int loadWidth, int loadHeight,
                                          boolean isImage) {

        AssetFileDescriptor assetDescriptor = null;

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Uri fileUri = Uri.parse("file://" + filePath);

            if (!isImage) {
                BitmapFactory.decodeFile(filePath, options);
            } else {
                assetDescriptor = context.getContentResolver().openAssetFileDescriptor(fileUri, "r");
                BitmapFactory.decodeFileDescriptor(assetDescriptor.getFileDescriptor(), null, options);
            }

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, loadWidth, loadHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;

            // The second decode uses the sample size computed from the first pass's bounds.
            return (!isImage) ? BitmapFactory.decodeFile(filePath, options)
                    : BitmapFactory.decodeFileDescriptor(assetDescriptor.getFileDescriptor(), null, options);

        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        } finally {
            if (assetDescriptor != null) {
                try {
                    assetDescriptor.close();
                } catch (IOException e) {
                    // no-op
                }
            }
        }
        return null;
    }

    /**
     * Unlike loadBitmapAndRotate, an unreadable EXIF header makes this return null even when
     * decoding succeeded.
     */
    public static Bitmap loadScaledBitmapAndRotate(Context context, String filePath, int loadWidth, int loadHeight,
                                                   boolean isImage) {

        Bitmap bitmap = loadScaledBitmap(context, filePath, loadWidth, loadHeight, isImage);

        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(bitmap, 270);
                    break;
            }
        } catch (IOException ioException) {
            LogUtils.w("Unable to read EXIF data for : " + filePath);
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Rotates about the origin with filtering on. createBitmap sizes the result to hold the
     * rotated region, so 90 and 270 swap width and height.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();
        Bitmap rotatedBitmap = null;
        boolean fileProcessed = false;
        // After each OutOfMemoryError, the width and height of the copied source region are halved
        // and the copy is retried. From then on the result holds only the top-left part of the
        // source, at full scale.
        while (!fileProcessed) {
            try {
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
                fileProcessed = true;
            } catch (OutOfMemoryError outOfMemoryError) {
                LogUtils.e("Out of memory while loading bitmap");
                oldWidth /= 2;
                oldHeight /= 2;
            }
        }

        return rotatedBitmap;
    }

    /**
     * Returns 1 when the image already fits within loadWidth by loadHeight. Otherwise it returns a
     * power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int loadWidth, int loadHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For example, take a 4000x3000 image with a 1000x1000 limit. The halves are 2000 and
        // 1500, and both exceed 1000 at size 1, so the size becomes 2. At size 2, 1500/2 = 750 is
        // not above 1000, so the loop stops. The result is 2, which decodes to 2000x1500.
        if ((height > loadHeight) || (width > loadWidth)) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (((halfHeight / inSampleSize) > loadHeight) && ((halfWidth / inSampleSize) > loadWidth)) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * @param sourceFile File on which to apply the watermark
     * @param waterMark  Text to be applied
     * @return Watermark applied bitmap.
     */
    public static Bitmap addTextWatermark(Bitmap sourceFile, String waterMark) {

        int w = sourceFile.getWidth();
        int h = sourceFile.getHeight();

        // Uses the source's config, so the copy keeps the same pixel format.
        Bitmap result = Bitmap.createBitmap(w, h, sourceFile.getConfig());

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(sourceFile, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(20);
        paint.setAntiAlias(true);
        // With the default left alignment, x is where the text starts. The watermark therefore
        // begins at the horizontal center and runs right, with its baseline at h/2.
        canvas.drawText(waterMark, w / 2, h / 2, paint); // paint defines the text color

        return result;
    }

    public static Bitmap addImageWaterMark(Context context, Bitmap sourceFile, @DrawableRes int watermarkRes) {

        Bitmap sourceBitmap = sourceFile;
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();

        Bitmap result = Bitmap.createBitmap(w, h, sourceBitmap.getConfig());

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);

        // Decodes the drawable resource again on every call.
        Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), watermarkRes);

        // Places the watermark's top edge at h minus its height, which puts it flush with the
        // bottom-left corner. A watermark taller than the source gets a negative y and is clipped
        // at the top.
        canvas.drawBitmap(watermark, 0, h - watermark.getHeight(), null);

        return result;
    }
}
