/*
 * Chartboost delegate for one ChartboostAdapter. After a dismissal it requests a new interstitial
 * for the same location, then reports code 1 to the adapter's stored callback. Clicks and load
 * failures are only logged.
 */
package com.torrario.ad.adapter;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.torrario.ad.config.Logger;

final class ChartboostListener extends ChartboostDelegate {
    final ChartboostAdapter adapter;

    ChartboostListener(ChartboostAdapter chartboostAdapter) {
        this.adapter = chartboostAdapter;
    }

    @Override
    public final void didClickInterstitial(String location) {
        Logger.debug("ChartBoostAdapter", "DID CLICK INTERSTITIAL '" + location + "'");
    }

    @Override
    public final void didDismissInterstitial(String location) {
        Logger.info("ChartBoostAdapter", "didDismissInterstitial: INTERSTITIAL '" + location + "' DISMISSED");
        // Re-caching before notifying lets the next isReady check find an interstitial once it has
        // loaded.
        Chartboost.cacheInterstitial(location);
        Logger.info("ChartBoostAdapter", "didDismissInterstitial: recache INTERSTITIAL '" + location);
        if (this.adapter.listener != null) {
            this.adapter.listener.onShowFinish(1);
        }
    }

    @Override
    public final void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        // Keeps the base delegate's handling, then logs; no retry is made here.
        super.didFailToLoadInterstitial(location, error);
        Logger.debug("ChartBoostAdapter", "INTERSTITIAL '" + location + "' REQUEST FAILED");
    }
}
