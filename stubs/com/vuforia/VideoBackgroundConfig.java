/* Stand-in for the Vuforia Engine SDK (com.vuforia, proprietary native engine, not served): a plain engine with no camera. See StandInScene. */
package com.vuforia;

public class VideoBackgroundConfig {
    private boolean enabled;
    private Vec2I position = new Vec2I(0, 0);
    private Vec2I size = new Vec2I(0, 0);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(Vec2I position) {
        this.position = position;
    }

    public void setSize(Vec2I size) {
        this.size = size;
    }

    public Vec2I getSize() {
        return size;
    }
}
