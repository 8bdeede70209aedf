/*
 * Receives AppLovin display events for one ApplovinAdapter. When an ad is hidden it preloads the
 * next one, then reports code 1 to the stored callback.
 */
package com.torrario.ad.adapter;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.torrario.ad.config.Logger;

final class ApplovinDisplayListener implements AppLovinAdDisplayListener {
    final ApplovinAdapter adapter;

    ApplovinDisplayListener(ApplovinAdapter applovinAdapter) {
        this.adapter = applovinAdapter;
    }

    @Override
    public final void adDisplayed(AppLovinAd appLovinAd) {
        Logger.info("ApplovinAdapter", " adDisplayed ");
    }

    @Override
    public final void adHidden(AppLovinAd appLovinAd) {
        // Preloading before notifying means the next ad is already requested when the caller
        // reacts.
        this.adapter.incentivizedAd.preload(this.adapter.loadListener);
        Logger.info("ApplovinAdapter", " adHidden and preload ");
        if (this.adapter.listener != null) {
            this.adapter.listener.onShowFinish(1);
        }
    }
}
