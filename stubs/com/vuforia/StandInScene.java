/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the stand-in camera sees: printed targets put in view by a test (or a start command), each
 * with its cloud id and the metadata JSON the cloud database holds for it.
 */
public final class StandInScene {

    static final float TARGET_WIDTH = 1.0f;
    static final float TARGET_HEIGHT = 1.0f;
    static final float TRACKING_RATING = 4f;

    private static final Map<String, String> inView = new LinkedHashMap<>();

    private StandInScene() {
    }

    /** Puts a target with the given cloud id and metadata in front of the camera. */
    public static synchronized void show(String uniqueTargetId, String metaData) {
        inView.put(uniqueTargetId, metaData);
    }

    /** Takes the target out of view. */
    public static synchronized void hide(String uniqueTargetId) {
        inView.remove(uniqueTargetId);
    }

    public static synchronized void clear() {
        inView.clear();
    }

    static synchronized Map<String, String> snapshot() {
        return new LinkedHashMap<>(inView);
    }
}
