/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cloud recognition. While recognition runs, each target in view that is not yet tracked is
 * reported as a search result with its metadata; enableTracking makes it a tracked ImageTarget.
 * Without a network connection, init and updates fail with the no-network codes.
 */
public class TargetFinder {

    public static final int INIT_DEFAULT = 0;
    public static final int INIT_RUNNING = 1;
    public static final int INIT_SUCCESS = 2;
    public static final int INIT_ERROR_NO_NETWORK_CONNECTION = -1;
    public static final int INIT_ERROR_SERVICE_NOT_AVAILABLE = -2;

    public static final int UPDATE_NO_MATCH = 0;
    public static final int UPDATE_NO_REQUEST = 1;
    public static final int UPDATE_RESULTS_AVAILABLE = 2;
    public static final int UPDATE_ERROR_AUTHORIZATION_FAILED = -1;
    public static final int UPDATE_ERROR_PROJECT_SUSPENDED = -2;
    public static final int UPDATE_ERROR_NO_NETWORK_CONNECTION = -3;
    public static final int UPDATE_ERROR_SERVICE_NOT_AVAILABLE = -4;
    public static final int UPDATE_ERROR_BAD_FRAME_QUALITY = -5;
    public static final int UPDATE_ERROR_UPDATE_SDK = -6;
    public static final int UPDATE_ERROR_TIMESTAMP_OUT_OF_RANGE = -7;
    public static final int UPDATE_ERROR_REQUEST_TIMEOUT = -8;

    private int initState = INIT_DEFAULT;
    private boolean recognizing;
    private final List<TargetSearchResult> results = new ArrayList<>();
    private final Map<String, ImageTarget> tracked = new LinkedHashMap<>();

    TargetFinder() {
    }

    /**
     * The keys are ignored here, so wrong keys never fail; the real SDK authenticates with them
     * against the cloud service.
     */
    public synchronized boolean startInit(String accessKey, String secretKey) {
        if (initState == INIT_RUNNING || initState == INIT_SUCCESS) {
            return false;
        }
        initState = INIT_RUNNING;
        return true;
    }

    /**
     * This stub returns at once and picks success or the no-network code from Vuforia.isOnline
     * alone; the real call blocks until the cloud service answers.
     */
    public synchronized void waitUntilInitFinished() {
        if (initState == INIT_RUNNING) {
            initState = Vuforia.isOnline() ? INIT_SUCCESS : INIT_ERROR_NO_NETWORK_CONNECTION;
        }
    }

    public synchronized int getInitState() {
        return initState;
    }

    synchronized void deinit() {
        recognizing = false;
        results.clear();
        tracked.clear();
        initState = INIT_DEFAULT;
    }

    public synchronized boolean startRecognition() {
        if (initState != INIT_SUCCESS) {
            return false;
        }
        recognizing = true;
        return true;
    }

    public synchronized boolean stop() {
        boolean was = recognizing;
        recognizing = false;
        return was;
    }

    public synchronized void clearTrackables() {
        tracked.clear();
    }

    /**
     * Results come from the targets placed in StandInScene rather than from camera images, and
     * each gets the fixed rating StandInScene.TRACKING_RATING.
     */
    public synchronized int updateSearchResults() {
        results.clear();
        if (!recognizing) {
            return UPDATE_NO_REQUEST;
        }
        if (!Vuforia.isOnline()) {
            return UPDATE_ERROR_NO_NETWORK_CONNECTION;
        }
        for (Map.Entry<String, String> target : StandInScene.snapshot().entrySet()) {
            if (!tracked.containsKey(target.getKey())) {
                results.add(new TargetSearchResult(target.getKey(), target.getValue(), StandInScene.TRACKING_RATING));
            }
        }
        return results.isEmpty() ? UPDATE_NO_MATCH : UPDATE_RESULTS_AVAILABLE;
    }

    public synchronized int getResultCount() {
        return results.size();
    }

    public synchronized TargetSearchResult getResult(int idx) {
        return idx >= 0 && idx < results.size() ? results.get(idx) : null;
    }

    public synchronized ImageTarget enableTracking(TargetSearchResult result) {
        if (result == null || result.getTrackingRating() <= 0) {
            return null;
        }
        ImageTarget target = new ImageTarget(result.getUniqueTargetId(), StandInScene.TARGET_WIDTH, StandInScene.TARGET_HEIGHT);
        tracked.put(result.getUniqueTargetId(), target);
        return target;
    }

    synchronized List<ImageTarget> trackedInView() {
        List<ImageTarget> inView = new ArrayList<>();
        Map<String, String> scene = StandInScene.snapshot();
        for (ImageTarget t : tracked.values()) {
            if (scene.containsKey(t.getUniqueTargetId())) {
                inView.add(t);
            }
        }
        return inView;
    }
}
