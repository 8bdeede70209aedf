/*
 * Holds a medium-rectangle ad view for another component to place. It requests its ad at
 * construction and takes no part in the show flow, because isReady is always true and show is
 * always false.
 */
package com.torrario.ad.adapter.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torrario.ad.AdPlugin;
import com.torrario.ad.adapter.AdAdapter;

/**
 * AdMob medium rectangle, loaded at once; AdManager places its view in the quit overlay.
 */
public final class AdmobBanner implements AdAdapter {
    /**
     * Public so the holder can add it to a layout; this class never attaches it anywhere.
     */
    public AdView adView;

    public AdmobBanner(Activity activity, String unitId) {
        this.adView = new AdView(activity);
        this.adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        this.adView.setAdUnitId(unitId);
        load();
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final boolean show(AdPlugin.adShowListener listener) {
        return false;
    }

    @Override
    public final boolean load() {
        this.adView.loadAd(new AdRequest.Builder().build());
        return true;
    }
}
