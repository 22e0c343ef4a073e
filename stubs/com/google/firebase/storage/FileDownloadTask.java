package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's FileDownloadTask: only its snapshot, the result of
 * StorageReference.getFile (its callers only check that the task succeeded).
 */
public class FileDownloadTask {

    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
