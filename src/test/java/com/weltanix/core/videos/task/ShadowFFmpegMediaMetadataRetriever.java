/*
 * Robolectric shadow for FFmpegMediaMetadataRetriever that serves metadata from a static map
 * instead of native code. Tests register values per path with addMetadata. setDataSource rejects
 * unregistered paths and remembers the path, and extractMetadata looks keys up under it. The
 * Resetter clears the map between tests, so registrations do not leak.
 */
package com.weltanix.core.videos.task;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

/**
 * The FFmpeg metadata reader without its native libraries: the metadata of a path is what the test
 * registered for it (as Robolectric's own ShadowMediaMetadataRetriever does).
 */
@Implements(className = "wseemann.media.FFmpegMediaMetadataRetriever")
public class ShadowFFmpegMediaMetadataRetriever {

    /**
     * Shared by every shadow instance; keyed by path, then by metadata key.
     */
    private static final Map<String, Map<String, String>> METADATA = new HashMap<>();

    private String path;

    public static void addMetadata(String path, String key, String value) {
        // Creates a path's inner map on first use; a repeated key overwrites the old value.
        if (!METADATA.containsKey(path)) METADATA.put(path, new HashMap<String, String>());
        METADATA.get(path).put(key, value);
    }

    @Resetter
    public static void reset() {
        METADATA.clear();
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void setDataSource(String path) {
        // An unregistered path fails here, the way a bad source would, and leaves path unchanged.
        if (!METADATA.containsKey(path)) throw new IllegalArgumentException("No metadata for " + path);
        this.path = path;
    }

    @Implementation
    protected String extractMetadata(String key) {
        // Must follow setDataSource. With path still null, the lookup returns null and throws
        // NullPointerException. An unregistered key returns null.
        return METADATA.get(path).get(key);
    }

    @Implementation
    protected void release() {
    }
}
