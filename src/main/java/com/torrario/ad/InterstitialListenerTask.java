/*
 * Shows an interstitial already picked by showInterstitialWithListener, running on the UI thread
 * and handing the caller's listener to the adapter's show call.
 */
package com.torrario.ad;

import com.torrario.ad.adapter.AdAdapter;

final class InterstitialListenerTask implements Runnable {

   final AdManager manager;
   final AdPlugin.adShowListener listener;
   final AdAdapter adapter;


   InterstitialListenerTask(AdManager manager, AdAdapter adapter, AdPlugin.adShowListener listener) {
      this.manager = manager;
      this.adapter = adapter;
      this.listener = listener;
   }

   public final void run() {
      this.adapter.show(this.listener);
   }
}
