/*
 * Builds ACTION_SEND intents and shows them in a chooser started from the given activity. It can
 * share an article's text, a snapshot of a rendered view saved to the media store, or a store link
 * for the app itself.
 */
package com.symeria.hermes.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.symeria.hermes.base.R;

/**
 * Opens the system share sheet for an article, a gallery image or the app.
 */
public class ShareUtil {

    public static void shareFromArticle(Activity activity, String headline, String summary, String publicUrl) {
        // The body is the summary, then a blank line, then the URL, with either part left out when
        // empty. For example, summary "A" and URL "u" give "A\n\nu", while only the URL gives "u".
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(summary)) {
            text.append(summary).append("\n\n");
        }
        if (!TextUtils.isEmpty(publicUrl)) {
            text.append(publicUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, headline);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, headline));
    }

    /**
     * Shares what the image view shows, with its caption.
     */
    public static void shareFromGallery(Activity activity, View imageView, String caption) {
        // Both sides are at least 1 because createBitmap rejects zero sizes. A view not yet laid
        // out therefore gives a 1x1 bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(imageView.getWidth(), 1), Math.max(imageView.getHeight(), 1), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(bitmap));
        // insertImage returns null when the image could not be stored; the share then carries only
        // the caption text.
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, caption, caption);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        if (path != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        }
        intent.putExtra(Intent.EXTRA_TEXT, caption);
        activity.startActivity(Intent.createChooser(intent, caption));
    }

    public static void shareApp(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The link is built from the package name, so it always points at this app's own store
        // listing.
        intent.putExtra(Intent.EXTRA_TEXT, appName + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, appName));
    }
}
