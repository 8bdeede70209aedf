/*
 * Shows the interstitial chosen by showInterstitialIfTime on the UI thread with a null listener,
 * so no finish callback reaches the caller.
 */
package com.torrario.ad;

import com.torrario.ad.adapter.AdAdapter;

final class InterstitialShowTask implements Runnable {

   final AdManager manager;
   final AdAdapter adapter;


   InterstitialShowTask(AdManager manager, AdAdapter adapter) {
      this.manager = manager;
      this.adapter = adapter;
   }

   public final void run() {
      this.adapter.show(null);
   }
}
