/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

/** A cloud image target enabled for tracking. */
public class ImageTarget extends Trackable {
    private final String uniqueTargetId;
    private final Vec3F size;

    ImageTarget(String uniqueTargetId, float width, float height) {
        super(uniqueTargetId);
        this.uniqueTargetId = uniqueTargetId;
        this.size = new Vec3F(width, height, 0f);
    }

    public String getUniqueTargetId() {
        return uniqueTargetId;
    }

    public Vec3F getSize() {
        return size;
    }
}
