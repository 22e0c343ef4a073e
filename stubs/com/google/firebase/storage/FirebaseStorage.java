package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.File;

/**
 * Stand-in for Firebase Storage (firebase-storage, not served). The buckets are folders on this
 * device: gs://&lt;bucket&gt;/&lt;path&gt; is the file files/firebase_storage/&lt;bucket&gt;/&lt;path&gt; of the
 * app, so a configuration (masterlist.json, logos) is "uploaded" by copying it there.
 */
public class FirebaseStorage {

    public static final String ROOT_FOLDER = "firebase_storage";

    private static FirebaseStorage instance;

    private final Context context;

    private FirebaseStorage(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseStorage getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new FirebaseStorage(context);
        }
        return instance;
    }

    /**
     * @param url gs://bucket/optional/path
     */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!"gs".equals(uri.getScheme()) || uri.getAuthority() == null) {
            throw new IllegalArgumentException("Not a storage url: " + url);
        }
        File bucket = new File(new File(context.getFilesDir(), ROOT_FOLDER), uri.getAuthority());
        String path = uri.getPath() == null ? "" : uri.getPath();
        return new StorageReference(bucket, path.startsWith("/") ? path.substring(1) : path);
    }
}
