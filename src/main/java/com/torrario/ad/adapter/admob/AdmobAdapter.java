/*
 * Wraps an AdMob interstitial behind AdAdapter. The constructor sets the unit and the listener and
 * requests the first ad. show displays an ad only once one has loaded, and AdmobListener reports
 * the close to the stored show listener and then requests the next ad.
 */
package com.torrario.ad.adapter.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrario.ad.AdManager;
import com.torrario.ad.AdPlugin;
import com.torrario.ad.adapter.AdAdapter;
import com.torrario.ad.config.Logger;

/**
 * AdMob interstitial that starts loading at once and loads again after each close.
 */
public final class AdmobAdapter implements AdAdapter {
    final InterstitialAd interstitialAd;
    /**
     * Set by every show call, even one that fails, so the listener told of the close is always the
     * latest caller's.
     */
    AdPlugin.adShowListener listener;

    public AdmobAdapter(Activity activity, String unitId) {
        Logger.info("AdmobAdapter", "interstitial id " + unitId);
        this.interstitialAd = new InterstitialAd(activity);
        this.interstitialAd.setAdUnitId(unitId);
        this.interstitialAd.setAdListener(new AdmobListener(this));
        load();
    }

    @Override
    public final boolean isReady() {
        return this.interstitialAd.isLoaded();
    }

    @Override
    public final boolean show(AdPlugin.adShowListener listener) {
        this.listener = listener;
        if (!isReady()) {
            return false;
        }
        // Cleared only when an ad is actually shown; after a failed show the flag keeps its value.
        AdManager.forceShow = false;
        this.interstitialAd.show();
        return true;
    }

    @Override
    public final boolean load() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // Returns true without waiting for the request to finish.
        return true;
    }
}
