// Stand-in for the Vungle SDK's ad settings (not the real SDK).
package com.vungle.publisher;

public final class AdConfig {
    private boolean soundEnabled;
    private Orientation orientation;

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
