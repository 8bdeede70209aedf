// Stand-in for the Vungle SDK's callbacks (not the real SDK).
package com.vungle.publisher;

public interface EventListener {
    void onAdEnd(boolean completed, boolean clicked);

    void onAdStart();

    void onVideoView(boolean completed, int watched, int duration);

    void onAdPlayableChanged(boolean isPlayable);

    void onAdUnavailable(String reason);
}
