/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

public class TargetSearchResult {
    private final String uniqueTargetId;
    private final String metaData;
    private final float trackingRating;

    TargetSearchResult(String uniqueTargetId, String metaData, float trackingRating) {
        this.uniqueTargetId = uniqueTargetId;
        this.metaData = metaData;
        this.trackingRating = trackingRating;
    }

    public String getUniqueTargetId() {
        return uniqueTargetId;
    }

    public String getMetaData() {
        return metaData;
    }

    public float getTrackingRating() {
        return trackingRating;
    }
}
