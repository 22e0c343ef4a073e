package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's StorageMetadata: path, size and last change of a stored object.
 */
public class StorageMetadata {

    private final String path;
    private final long sizeBytes;
    private final long updatedTimeMillis;

    StorageMetadata(String path, long sizeBytes, long updatedTimeMillis) {
        this.path = path;
        this.sizeBytes = sizeBytes;
        this.updatedTimeMillis = updatedTimeMillis;
    }

    public String getPath() {
        return path;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public long getUpdatedTimeMillis() {
        return updatedTimeMillis;
    }
}
