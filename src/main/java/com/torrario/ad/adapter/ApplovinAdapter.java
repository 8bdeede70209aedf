/*
 * Wraps an AppLovin incentivized interstitial behind AdAdapter. The constructor initializes the
 * SDK, creates the ad and preloads it with a single shared load listener. show displays only an ad
 * that is already loaded, and stores the caller's callback so ApplovinDisplayListener can report
 * completion and start the next preload.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.torrario.ad.AdPlugin;
import com.torrario.ad.config.Logger;

public final class ApplovinAdapter implements AdAdapter {
    /**
     * Callback from the latest show call; ApplovinDisplayListener reads it when the ad is hidden.
     */
    AdPlugin.adShowListener listener;
    private Activity activity;
    AppLovinIncentivizedInterstitial incentivizedAd;
    /**
     * Reused for every preload, including the one started after each ad is hidden.
     */
    AppLovinAdLoadListener loadListener;

    public ApplovinAdapter(Activity activity) {
        this.loadListener = new ApplovinLoadListener(this);
        this.activity = activity;
        Logger.info("ApplovinAdapter", " ads init ");
        AppLovinSdk.initializeSdk(activity);
        this.incentivizedAd = AppLovinIncentivizedInterstitial.create(activity);
        this.incentivizedAd.preload(this.loadListener);
    }

    @Override
    public final boolean isReady() {
        return this.incentivizedAd != null && this.incentivizedAd.isAdReadyToDisplay();
    }

    @Override
    public final boolean show(AdPlugin.adShowListener listener) {
        boolean show = false;
        this.listener = listener;
        if (this.incentivizedAd != null && this.incentivizedAd.isAdReadyToDisplay()) {
            show = true;
            this.incentivizedAd.show(this.activity, null, null, new ApplovinDisplayListener(this));
        }
        return show;
    }

    @Override
    public final boolean load() {
        // Always returns false; requests go through preload in the constructor and after each
        // hide.
        return false;
    }
}
