package com.symeria.athena.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for captured and derived media, and local paths of picked media.
 */
public class MediaUtil {

    /**
     * A new file for a camera picture: in the shared pictures folder when the media store is used,
     * else in the app's own pictures folder.
     */
    public static File getImageFilename(Context context, boolean useMediaStore) throws IOException {
        return newMediaFile(useMediaStore ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_", ".jpg");
    }

    public static File getVideoFilename(Context context, boolean useMediaStore) throws IOException {
        return newMediaFile(useMediaStore ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                : context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "VID_", ".mp4");
    }

    public static File getAudioFilename(Context context) throws IOException {
        return newMediaFile(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AUD_", ".m4a");
    }

    /**
     * The file that holds a variant of an image, such as a resized copy: name_variant.jpg in the
     * app's variants folder.
     */
    public static File getImageVariantFile(Context context, String uri, String variant) {
        File dir = new File(context.getExternalFilesDir(null), "variants");
        dir.mkdirs();
        return new File(dir, baseName(uri) + "_" + variant + ".jpg");
    }

    public static File getVideoVariantFile(Context context, String uri, String variant) throws IOException {
        File dir = new File(context.getExternalFilesDir(null), "variants");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Unable to create " + dir);
        }
        return new File(dir, baseName(uri) + "_" + variant + ".mp4");
    }

    /**
     * The local file path of a file or media-store URI; null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            LogUtils.w("Unable to resolve path of " + uri, e);
        }
        return null;
    }

    /**
     * True for documents of the Google Drive app, which have no local file.
     */
    public static boolean isDriveUri(Uri uri) {
        String authority = uri.getAuthority();
        return authority != null && authority.startsWith("com.google.android.apps.docs.storage");
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    private static File newMediaFile(File dir, String prefix, String suffix) throws IOException {
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            throw new IOException("No media folder " + dir);
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return File.createTempFile(prefix + stamp + "_", suffix, dir);
    }

    private static String baseName(String uri) {
        String name = new File(uri).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
