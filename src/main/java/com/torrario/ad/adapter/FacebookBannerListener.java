/*
 * Logs clicks, load successes and load errors for a FacebookBannerAdapter banner; it changes no
 * state and starts no retry.
 */
package com.torrario.ad.adapter;

import com.torrario.ad.config.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class FacebookBannerListener implements AdListener {
    final FacebookBannerAdapter adapter;

    FacebookBannerListener(FacebookBannerAdapter facebookBannerAdapter) {
        this.adapter = facebookBannerAdapter;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        Logger.debug("FbBannerAdapter----------", "ad click");
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        Logger.debug("FbBannerAdapter----------", "load success:");
    }

    @Override
    public final void onError(Ad ad, AdError error) {
        // The error code and message are joined with no separator between them.
        Logger.debug("FbBannerAdapter----------", "load error:" + error.getErrorCode() + error.getErrorMessage());
    }
}
