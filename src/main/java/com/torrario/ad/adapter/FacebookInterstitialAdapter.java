/*
 * Wraps a Facebook Audience Network interstitial for one placement. createAd destroys any previous
 * ad, builds a new one with a FacebookInterstitialListener and starts loading it. The constructor
 * calls createAd, and the listener calls it again after each dismissal. The loading flag, shared
 * with the listener, keeps load from sending a second request while one is pending.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.torrario.ad.AdManager;
import com.torrario.ad.AdPlugin;
import com.torrario.ad.config.Logger;
import com.facebook.ads.InterstitialAd;

public final class FacebookInterstitialAdapter implements AdAdapter {
    private Activity activity;
    private InterstitialAd interstitialAd;
    AdPlugin.adShowListener listener;
    /**
     * True from a load request until createAd or a load error clears it; a successful load leaves
     * it set.
     */
    boolean loading = false;
    private String placementId;

    void createAd() {
        // The previous ad is destroyed before a new one replaces it.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        String insId = this.placementId;
        Logger.info("FbIntersitialAdapter", "insterstial id  " + insId);
        // Reset before load so a pending flag from the old ad does not block the new ad's first
        // request.
        this.loading = false;
        this.interstitialAd = new InterstitialAd(this.activity, insId);
        this.interstitialAd.setAdListener(new FacebookInterstitialListener(this));
        load();
    }

    public FacebookInterstitialAdapter(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
        createAd();
    }

    @Override
    public final boolean isReady() {
        return this.interstitialAd != null && this.interstitialAd.isAdLoaded();
    }

    @Override
    public final boolean show(AdPlugin.adShowListener listener) {
        Logger.debug("FbIntersitialAdapter", "show insterstial ");
        this.listener = listener;
        if (isReady()) {
            // forceShow is cleared only when an ad is actually shown, unlike in ChartboostAdapter,
            // which clears it on every attempt.
            AdManager.forceShow = false;
            this.interstitialAd.show();
        }
        // Returns false even after showing; completion comes through the listener.
        return false;
    }

    @Override
    public final boolean load() {
        // The loading flag stops repeat requests; createAd and a failed load reset it.
        if (this.interstitialAd != null && !this.loading) {
            this.loading = true;
            this.interstitialAd.loadAd();
        }
        // Returns true whether a request was sent or skipped.
        return true;
    }

    public final void release() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
            // After release, isReady returns false, and show and load do nothing until createAd
            // runs again.
            this.interstitialAd = null;
        }
    }
}
