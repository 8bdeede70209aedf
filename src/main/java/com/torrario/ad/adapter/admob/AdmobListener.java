package com.torrario.ad.adapter.admob;

import com.google.android.gms.ads.AdListener;
import com.torrario.ad.config.Logger;

/**
 * Tells the game that the interstitial closed, then loads the next one.
 */
final class AdmobListener extends AdListener {
    final AdmobAdapter adapter;

    AdmobListener(AdmobAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdClosed() {
        Logger.info("AdmobAdapter", "onAdClosed");
        if (this.adapter.listener != null) {
            // Passes the same 1 that OpInterstitialAdapter passes on close. The next load follows
            // whether or not a listener is set.
            this.adapter.listener.onShowFinish(1);
        }
        this.adapter.load();
    }
}
