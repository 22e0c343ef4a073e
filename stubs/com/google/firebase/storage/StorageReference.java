package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Firebase Storage's StorageReference: a path inside a bucket folder (see
 * FirebaseStorage). Reads happen when called; the returned task is already complete and calls its
 * listeners on the main thread.
 */
public class StorageReference {

    private final File bucket;
    private final String path;

    StorageReference(File bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.startsWith("/") ? pathString.substring(1) : pathString;
        return new StorageReference(bucket, path.isEmpty() ? child : path + "/" + child);
    }

    private File file() {
        return new File(bucket, path);
    }

    public Task<StorageMetadata> getMetadata() {
        File file = file();
        if (!file.isFile()) {
            // A missing object fails with a FileNotFoundException here and in getBytes and
            // getFile. Firebase Storage fails with a StorageException whose code means object not
            // found, so callers that check the exception type behave differently.
            return Tasks.forException(new FileNotFoundException("Object does not exist: " + path));
        }
        // The metadata is empty. Firebase Storage's metadata carries the object's name, size and
        // times.
        return Tasks.forResult(new StorageMetadata());
    }

    /**
     * Fails when the object is larger than maxDownloadSizeBytes, as the real client does.
     */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist: " + path));
        }
        if (file.length() > maxDownloadSizeBytes) {
            return Tasks.forException(new IOException("The maximum allowed buffer size was exceeded: "
                    + file.length() + " > " + maxDownloadSizeBytes));
        }
        try {
            byte[] bytes = new byte[(int) file.length()];
            try (InputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) break;
                    read += n;
                }
            }
            return Tasks.forResult(bytes);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Copies the object to the destination file (its folder must exist).
     */
    public Task<FileDownloadTask.TaskSnapshot> getFile(File destinationFile) {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist: " + path));
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(destinationFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return Tasks.forResult(new FileDownloadTask.TaskSnapshot());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
