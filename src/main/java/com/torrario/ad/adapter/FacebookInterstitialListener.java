/*
 * Facebook interstitial callbacks for one FacebookInterstitialAdapter. A dismissal reports code 1
 * and builds a fresh ad. A load error clears the adapter's loading flag so a later load call can
 * retry.
 */
package com.torrario.ad.adapter;

import com.torrario.ad.config.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class FacebookInterstitialListener implements InterstitialAdListener {
    final FacebookInterstitialAdapter adapter;

    FacebookInterstitialListener(FacebookInterstitialAdapter facebookInterstitialAdapter) {
        this.adapter = facebookInterstitialAdapter;
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        Logger.info("FbIntersitialAdapter", "onInterstitialDismissed");
        if (this.adapter.listener != null) {
            this.adapter.listener.onShowFinish(1);
        }
        // createAd destroys the dismissed ad and requests a new one, so an ad is being loaded for
        // the next show.
        this.adapter.createAd();
    }

    @Override
    public final void onError(Ad ad, AdError error) {
        Logger.debug("FbIntersitialAdapter", "load error:" + error.getErrorCode() + error.getErrorMessage());
        // No retry starts here; the next load call on the adapter sends the request.
        this.adapter.loading = false;
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        // loading stays true after success; isReady checks isAdLoaded instead.
        Logger.debug("FbIntersitialAdapter", "load ad success");
    }

    @Override
    public final void onAdClicked(Ad ad) {
        Logger.info("FbIntersitialAdapter", "onAdClicked");
    }
}
