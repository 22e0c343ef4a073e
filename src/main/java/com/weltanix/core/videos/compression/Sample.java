/*
 * Holds an offset and a size, set once by the constructor and exposed only through getters.
 */
package com.weltanix.core.videos.compression;

public class Sample {

    private long offset = 0;
    private long size = 0;

    public Sample(long offset, long size) {
        this.offset = offset;
        this.size = size;
    }

    public long getOffset() {
        return offset;
    }

    public long getSize() {
        return size;
    }
}
