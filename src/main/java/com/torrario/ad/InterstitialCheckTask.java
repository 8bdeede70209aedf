package com.torrario.ad;

/**
 * Moves the show-time check and display onto the UI thread.
 */
final class InterstitialCheckTask implements Runnable {

   final AdManager manager;
   final String type;


   InterstitialCheckTask(AdManager manager, String type) {
      this.manager = manager;
      this.type = type;
   }

   public final void run() {
      this.manager.showInterstitialIfTime(this.type);
   }
}
