// Stand-in for the Facebook Audience Network interstitial (not the real SDK): loadAd makes it
// ready at once, or fails with an error while offline is set (only a test sets it); show logs,
// clears that and dismisses the ad as a player would.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    public static boolean offline;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (offline) {
            listener.onError(this, new AdError());
            return;
        }
        // Loaded at once, unlike Audience Network, which fetches the ad first.
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("FacebookAds", "interstitial shown " + placementId);
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        Log.i("FacebookAds", "interstitial destroyed " + placementId);
        loaded = false;
    }
}
