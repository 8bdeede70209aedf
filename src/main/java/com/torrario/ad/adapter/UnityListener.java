/*
 * Unity Ads event listener for one UnityAdapter; it forwards only the finish event to the stored
 * callback and logs the rest.
 */
package com.torrario.ad.adapter;

import com.torrario.ad.config.Logger;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

final class UnityListener implements IUnityAdsListener {
    final UnityAdapter adapter;

    UnityListener(UnityAdapter unityAdapter) {
        this.adapter = unityAdapter;
    }

    @Override
    public final void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // Errors are only logged; the stored callback is not called for them.
        Logger.debug("UnityAdapter", " error " + error + "  " + message);
    }

    @Override
    public final void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        Logger.info("UnityAdapter", " ads finish ");
        if (this.adapter.listener != null) {
            // Skipped maps to 2 and every other finish state to 1, so a completed playback and an
            // errored one both report 1.
            this.adapter.listener.onShowFinish(finishState != UnityAds.FinishState.SKIPPED ? 1 : 2);
        }
    }

    @Override
    public final void onUnityAdsReady(String placementId) {
        Logger.info("UnityAdapter", " ready " + placementId);
    }

    @Override
    public final void onUnityAdsStart(String placementId) {
        Logger.info("UnityAdapter", " start " + placementId);
    }
}
