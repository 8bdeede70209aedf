/*
 * Facebook Audience Network banner, 50 dp high, built on BannerAdapter. The constructor builds and
 * loads it at once through createAndLoad, and it is visible by default. createView wraps the
 * AdView in a full-screen RelativeLayout added over the activity content. The banner sits at
 * bottom center unless params stored by setLayoutRules replace that placement.
 */
package com.torrario.ad.adapter;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.config.Logger;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public final class FacebookBannerAdapter extends BannerAdapter {
    /**
     * Same object as bannerView, kept with its SDK type so loadAd and destroy can be called on it.
     */
    private AdView adView;

    public FacebookBannerAdapter(Activity activity, String unitId) {
        super(activity, true, unitId);
        createAndLoad();
    }

    @Override
    public final void setLayoutRules(int rule1, int rule2) {
        if (this.bannerView != null) {
            this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.layoutParams.addRule(rule1);
            this.layoutParams.addRule(rule2);
            this.bannerView.setLayoutParams(this.layoutParams);
        }
    }

    @Override
    public final void createView() {
        String unitID = this.unitId;
        if (this.unitId == null) {
            // Fallback unit id used only for null; an empty string is passed through unchanged.
            unitID = "YOUR_FACEBOOK_PLACEMENT_ID";
        }
        this.bannerView = this.adView = new AdView(this.activity, unitID, AdSize.BANNER_HEIGHT_50);
        Logger.debug("FbBannerAdapter----------", "unit id:" + unitID);
        RelativeLayout lay = new RelativeLayout(this.activity);
        // A full-screen overlay layout holds the banner above the activity's content.
        lay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Params stored by setLayoutRules take the place of the bottom-center default.
        if (this.layoutParams != null) {
            bannerParams = this.layoutParams;
        }
        this.bannerView.setLayoutParams(bannerParams);
        lay.addView(this.bannerView);
        // Each call adds another overlay layout to the activity content.
        this.activity.addContentView(lay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.adView.setAdListener(new FacebookBannerListener(this));
    }

    @Override
    public final void destroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    @Override
    public final boolean isReady() {
        // Always true, whatever the load state.
        return true;
    }

    @Override
    public final boolean show(AdPlugin.adShowListener listener) {
        // Banners have no completion callback here; the listener is ignored and false returned.
        return false;
    }

    @Override
    public final boolean load() {
        Logger.debug("FbBannerAdapter----------", "began load :");
        // Requires createView to have run first; createAndLoad keeps that order and only calls
        // this once bannerView exists.
        this.adView.loadAd();
        return false;
    }
}
