/*
 * Forwards a tap on an own interstitial's picture to OpInterstitialAdapter.click, which records
 * the tap and opens the store page.
 */
package com.torrario.ad.adapter.op;

import android.view.View;

/**
 * A tap on an own interstitial's picture.
 */
final class OpClickListener implements View.OnClickListener {
    final OpInterstitialAdapter adapter;

    OpClickListener(OpInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.click();
    }
}
