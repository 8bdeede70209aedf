package com.torrario.ad.adapter.op;

import android.view.View;

/**
 * Closes an own interstitial, on a tap on Close or when the splash time is over.
 */
final class OpCloseListener implements View.OnClickListener, Runnable {
    final OpInterstitialAdapter adapter;

    OpCloseListener(OpInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // close does nothing once the view is gone, so a tap and the splash timer may both fire.
        this.adapter.close();
    }

    @Override
    public final void run() {
        this.adapter.close();
    }
}
