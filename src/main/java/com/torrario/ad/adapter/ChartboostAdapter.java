/*
 * Drives Chartboost interstitials at the fixed location "Default". The constructor starts the SDK,
 * requests a cached interstitial, turns on auto caching and installs a ChartboostListener. That
 * listener reports dismissals to the callback stored by show. The host activity must forward its
 * start, stop and destroy events to onStart, onStop and onDestroy.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.torrario.ad.AdManager;
import com.torrario.ad.AdPlugin;
import com.torrario.ad.config.Logger;

public final class ChartboostAdapter implements AdAdapter {
    private static final String TAG = "ChartBoostAdapter";
    private Activity activity;
    /**
     * Callback from the latest show; ChartboostListener reads it on dismissal.
     */
    AdPlugin.adShowListener listener;

    public ChartboostAdapter(Activity activity, String appId, String appSignature) {
        this.activity = activity;
        Chartboost.startWithAppId(this.activity, appId, appSignature);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.onCreate(this.activity);
        Chartboost.cacheInterstitial("Default");
        Chartboost.setAutoCacheAds(true);
        Chartboost.setDelegate(new ChartboostListener(this));
    }

    @Override
    public final boolean isReady() {
        return Chartboost.hasInterstitial("Default");
    }

    @Override
    public final boolean show(AdPlugin.adShowListener listener) {
        Logger.debug("Chartboost", "show insterstial ");
        // Clears the shared AdManager.forceShow flag on each show attempt, whether or not an
        // interstitial is cached.
        AdManager.forceShow = false;
        this.listener = listener;
        Chartboost.showInterstitial("Default");
        // Returns false even when an interstitial is shown; completion arrives only through the
        // listener.
        return false;
    }

    @Override
    public final boolean load() {
        Chartboost.cacheInterstitial("Default");
        return false;
    }

    public final void onStart() {
        Chartboost.onStart(this.activity);
    }

    public final void onStop() {
        Chartboost.onStop(this.activity);
    }

    public final void onDestroy() {
        Chartboost.onDestroy(this.activity);
    }
}
