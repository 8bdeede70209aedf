/*
 * Starts loading one adapter on the UI thread; pickWeightedAd posts one for each not-ready network
 * it passes over.
 */
package com.torrario.ad;

import com.torrario.ad.adapter.AdAdapter;

final class PreloadTask implements Runnable {

   final AdManager manager;
   final AdAdapter adapter;


   PreloadTask(AdManager manager, AdAdapter adapter) {
      this.manager = manager;
      this.adapter = adapter;
   }

   public final void run() {
      this.adapter.load();
   }
}
