// Stand-in for the Unity Ads SDK (not the real SDK): initialize makes a video ready at once; show
// logs, clears that and finishes the video, watched to the end, as a player would.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public final class UnityAds {
    private static final String PLACEMENT = "video";
    private static IUnityAdsListener listener;
    private static boolean ready;

    public enum UnityAdsError {
        SHOW_ERROR
    }

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener l) {
        Log.i("UnityAds", "initialize " + gameId);
        listener = l;
        // Ready at once, unlike Unity Ads, which reports ready after downloading a video.
        ready = true;
        l.onUnityAdsReady(PLACEMENT);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        Log.i("UnityAds", "show");
        if (!ready) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "no video ready");
            return;
        }
        ready = false;
        listener.onUnityAdsStart(PLACEMENT);
        listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
    }
}
