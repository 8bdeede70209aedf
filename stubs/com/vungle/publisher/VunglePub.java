// Stand-in for the Vungle SDK (not the real SDK): init makes an ad playable at once; playAd logs,
// clears that and ends the ad, watched to the end, as a player would.
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

public final class VunglePub {
    private static final String TAG = "VunglePub";
    private static final VunglePub instance = new VunglePub();
    private final AdConfig globalAdConfig = new AdConfig();
    private EventListener[] listeners = new EventListener[0];
    private boolean playable;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        Log.i(TAG, "init " + appId);
        // Playable at once, unlike Vungle, which first downloads an ad and calls
        // onAdPlayableChanged.
        playable = true;
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners = eventListeners;
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd() {
        Log.i(TAG, "playAd");
        if (!playable) {
            return;
        }
        playable = false;
        for (EventListener listener : listeners) {
            listener.onAdStart();
            listener.onAdEnd(true, false);
        }
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }
}
