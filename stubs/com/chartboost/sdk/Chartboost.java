// Stand-in for the Chartboost SDK (not the real SDK): cacheInterstitial makes a location ready at
// once; showInterstitial logs, clears that and dismisses the ad as a player would.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static final String TAG = "Chartboost";
    private static final Set<String> cached = new HashSet<String>();
    private static ChartboostDelegate delegate;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "start " + appId);
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void cacheInterstitial(String location) {
        cached.add(location);
    }

    /**
     * Ignored: a shown location stays uncached here, where Chartboost would cache the next ad
     * itself.
     */
    public static void setAutoCacheAds(boolean autoCache) {
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        Log.i(TAG, "interstitial shown " + location);
        if (cached.remove(location) && delegate != null) {
            delegate.didDismissInterstitial(location);
        }
    }

    /** No ad of the stand-in stays on screen, so the back key is never taken. */
    public static boolean onBackPressed() {
        return false;
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }
}
