package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's FileDownloadTask: only its snapshot, the result of
 * StorageReference.getFile.
 */
public class FileDownloadTask {

    public static class TaskSnapshot {
        private final long totalByteCount;

        TaskSnapshot(long totalByteCount) {
            this.totalByteCount = totalByteCount;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
