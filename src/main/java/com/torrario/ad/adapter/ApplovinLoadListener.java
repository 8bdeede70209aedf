/*
 * Load listener shared by every AppLovin preload; it only logs outcomes and keeps no state, so
 * readiness is read from the ad itself in isReady.
 */
package com.torrario.ad.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.torrario.ad.config.Logger;

final class ApplovinLoadListener implements AppLovinAdLoadListener {
    final ApplovinAdapter adapter;

    ApplovinLoadListener(ApplovinAdapter applovinAdapter) {
        this.adapter = applovinAdapter;
    }

    @Override
    public final void adReceived(AppLovinAd appLovinAd) {
        Logger.info("ApplovinAdapter", " adReceived ");
    }

    @Override
    public final void failedToReceiveAd(int errorCode) {
        // A failed preload is not retried here; in this code the next preload starts only after an
        // ad is hidden.
        Logger.info("ApplovinAdapter", " failedToReceiveAd " + errorCode);
    }
}
