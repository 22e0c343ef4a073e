/*
 * Copies the image behind each picked content URI into the app's external "images" directory as a
 * PNG and returns one media entity per copy. For each URI, exec reads the display name from the
 * content resolver and decodes the stream into a bitmap. It then makes sure the directory exists,
 * creating a .nomedia file only when it creates the directory, picks a free file name and writes
 * the PNG. A failure on one URI is logged and skipped. The returned list can therefore be shorter
 * than the input, and it holds only the successful copies, in input order.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FetchDriveMediaTask extends MojoAsyncTask<List<MediaEntity>> {

    /**
     * URIs to import; exec walks them in list order and uses the list as given.
     */
    private List<Uri> uris;

    public FetchDriveMediaTask(Context context, List<Uri> uris, BaseTaskCallback<List<MediaEntity>> callback) {
        super(context, callback);
        this.uris = uris;
    }

    @Override
    protected List<MediaEntity> exec() throws Exception {

        List<MediaEntity> mediaEntities = new ArrayList<>();

        for (Uri uri : this.uris) {
            Cursor returnCursor = null;
            try {
                // The query row only supplies the display name. A null cursor or an empty result
                // skips the URI silently, with no entity and no log line.
                returnCursor = context.getContentResolver().query(uri, null, null, null, null);
                if (returnCursor != null && returnCursor.moveToFirst()) {

                    // Wrapping the display name in a File and taking getName drops any directory
                    // part, so "a/b/photo.jpg" becomes "photo.jpg". The original extension is kept
                    // even though PNG bytes are written.
                    String fileName = new File(returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))).getName();
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    Bitmap bmp;
                    try {
                        // The whole image is decoded into memory. The finally block closes the
                        // stream whether decoding returns or throws.
                        bmp = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                    // decodeStream returns null for data it cannot read as an image. Throwing here
                    // sends the URI to the outer catch, so it is skipped.
                    if (bmp == null) {
                        throw new IOException("Unable to decode image.");
                    }

                    File sd = new File(context.getExternalFilesDir(null), "images");
                    if (!sd.exists()) {
                        if (!sd.mkdirs()) { // create all parent directories
                            throw new IOException("Unable to create parent dirs for image file.");
                        }
                        LogUtils.d("Created parent dir structure for file.");

                        // The .nomedia file is only made when the directory was just created, and
                        // its creation result is not checked.
                        File nomedia = new File(sd, ".nomedia");
                        nomedia.createNewFile();
                    }
                    File dest = new File(sd, fileName);
                    // Canonicalising resolves "..", so a name whose real parent is not the images
                    // directory fails this check and the URI is skipped.
                    File destParent = dest.getCanonicalFile().getParentFile();
                    if (destParent == null || !destParent.equals(sd.getCanonicalFile())) {
                        throw new IOException("Invalid file name for image file.");
                    }
                    // A picked file whose name is taken, by this pick or an earlier one, gets a
                    // numbered name of its own.
                    for (int i = 1; dest.exists(); i++) {
                        // With "photo.jpg" taken, this tries "1_photo.jpg", then "2_photo.jpg",
                        // and so on until a name is free.
                        dest = new File(sd, i + "_" + fileName);
                    }
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(dest);
                        // compress reports a failed write by returning false; turning that into an
                        // IOException makes this URI fail like any other error.
                        if (!bmp.compress(Bitmap.CompressFormat.PNG, 60, out)) {
                            throw new IOException("Unable to write image file.");
                        }
                        // PNG is a lossless format, the compression factor is ignored
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Rethrown after printing, so the outer catch logs and skips this URI
                        // instead of adding an entity.
                        throw e;
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // The entity's uri holds the local copy's path, not the content URI; every
                    // other field keeps its default.
                    MediaEntity mediaEntity = new MediaEntity();
                    mediaEntity.type = "image";
                    mediaEntity.uri = dest.getPath();
                    mediaEntities.add(mediaEntity);
                }
            } catch (Exception e) {
                // Only the URI is logged, not the exception, and the loop moves on to the next
                // URI.
                LogUtils.w("Error while getting Drive images : " + uri.toString());
            } finally {
                if (returnCursor != null) {
                    returnCursor.close();
                }
            }
        }

        // Empty when the input list is empty or every URI failed.
        return mediaEntities;
    }
}
