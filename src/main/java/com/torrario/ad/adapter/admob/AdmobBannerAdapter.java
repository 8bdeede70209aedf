/*
 * Bottom banner built on BannerAdapter. The constructor stores the size choice and then calls
 * createAndLoad. createView here wraps the ad view in a full-screen RelativeLayout added to the
 * activity's content, and load requests an ad into it. isReady is always true and show always
 * false, so it never takes an interstitial slot.
 */
package com.torrario.ad.adapter.admob;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torrario.ad.AdPlugin;
import com.torrario.ad.adapter.BannerAdapter;
import com.torrario.ad.config.Logger;

/**
 * AdMob banner at the bottom centre of the screen, full width when smart; built and loaded during
 * construction.
 */
public final class AdmobBannerAdapter extends BannerAdapter {
    private final boolean smart;
    private AdView adView;

    public AdmobBannerAdapter(Activity activity, boolean visibleByDefault, boolean smart, String unitId) {
        super(activity, visibleByDefault, unitId);
        // Set before createAndLoad, because createView reads it to choose the ad size.
        this.smart = smart;
        createAndLoad();
    }

    @Override
    public final void createView() {
        Logger.debug("AdmobBannerAdapter", "unit id:" + this.unitId);
        // Fills the base class's bannerView as well as this class's field, so both refer to the
        // same view.
        this.bannerView = this.adView = new AdView(this.activity);
        this.adView.setAdSize(this.smart ? AdSize.SMART_BANNER : AdSize.BANNER);
        this.adView.setAdUnitId(this.unitId);
        RelativeLayout lay = new RelativeLayout(this.activity);
        // Layout params from the base class win; without them the banner wraps its content and is
        // centred at the bottom.
        RelativeLayout.LayoutParams bannerParams = this.layoutParams;
        if (bannerParams == null) {
            bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        lay.addView(this.bannerView, bannerParams);
        // The wrapper fills the content area and is added after the game's views, so the bottom
        // rule puts the banner at the screen's bottom edge, drawn over the game.
        this.activity.addContentView(lay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void destroy() {
        // Null when createView has not run.
        if (this.adView != null) {
            this.adView.destroy();
        }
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
        // Needs createView first; adView is null before that.
        this.adView.loadAd(new AdRequest.Builder().build());
        return true;
    }
}
