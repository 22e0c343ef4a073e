package com.weltanix.core.data.blogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.symeria.athena.utils.LogUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.weltanix.core.R;

import java.io.File;

/**
 * Static helpers that read files from the configured storage bucket. All results arrive
 * asynchronously through the given listeners.
 */
public class FirebaseStorageDownloader {

    public static void getMasterlistMetadata(Context context, OnCompleteListener<StorageMetadata> listener) {
        String bucket = context.getString(R.string.mojo_config_bucket);
        StorageReference httpsReference = FirebaseStorage.getInstance().getReferenceFromUrl(bucket);
        // Fetches metadata only, not the file contents.
        StorageReference masterList = httpsReference.child("masterlist.json");

        masterList.getMetadata().addOnCompleteListener(listener);
    }

    public static void getMasterlist(Context context, OnCompleteListener<byte[]> listener) {
        // Build the storage reference
        String bucket = context.getString(R.string.mojo_config_bucket);
        StorageReference httpsReference = FirebaseStorage.getInstance().getReferenceFromUrl(bucket);
        StorageReference masterList = httpsReference.child("masterlist.json");

        // Download
        final long ONE_MEGABYTE = 1024 * 1024;
        // getBytes fails for any file larger than ONE_MEGABYTE (1024 * 1024 = 1,048,576 bytes)
        // instead of truncating it. A failure reaches both the caller's listener and the logging
        // one.
        masterList.getBytes(ONE_MEGABYTE).addOnCompleteListener(listener).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception error) {
                System.out.println("============ FirebaseStorage Downloader error: ");
                error.printStackTrace();
                System.out.println("===============================================");
            }
        });
    }

    /**
     * Download a file from the Firebase storage bucket
     */
    public static void downloadFile(Context context, String key, OnCompleteListener<byte[]> listener) {
        // Build the storage reference
        String bucket = context.getString(R.string.mojo_config_bucket);
        StorageReference httpsReference = FirebaseStorage.getInstance().getReferenceFromUrl(bucket);
        // key is a path relative to the bucket root. The same 1 MB limit applies.
        StorageReference masterList = httpsReference.child(key);

        // Download
        final long ONE_MEGABYTE = 1024 * 1024;
        masterList.getBytes(ONE_MEGABYTE).addOnCompleteListener(listener);
    }

    /**
     * Download a file from the Firebase storage bucket and save it the device's local external
     * storage location. Note that this does not load any of the configuration into the database.
     */
    public static void downloadLogo(Context context, String key, OnCompleteListener<FileDownloadTask.TaskSnapshot> listener) {
        // Returns without ever calling the listener, so callers waiting on it get no callback for
        // an empty or null key.
        if (TextUtils.isEmpty(key)) {
            LogUtils.w("Logo path is empty; aborting download");
            return;
        }

        // Build the storage reference
        String bucket = context.getString(R.string.mojo_config_bucket);
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference httpsReference = storage.getReferenceFromUrl(bucket).child(key);

        // Build the File reference
        File destinationFile = new File(context.getExternalFilesDir(null), key);
        // mkdirs creates every missing parent directory so the download has somewhere to write.
        if (!destinationFile.getParentFile().exists()) {
            destinationFile.getParentFile().mkdirs();
        }

        // Download
        httpsReference.getFile(destinationFile).addOnCompleteListener(listener);
    }
}
