/*
 * Carries a placement name to showInterstitialIfTime so the time check and the show start on the
 * UI thread.
 */
package com.torrario.ad;

final class InterstitialCheckTask implements Runnable {

   final AdManager manager;
   final String couldShowAt;


   InterstitialCheckTask(AdManager manager, String couldShowAt) {
      this.manager = manager;
      this.couldShowAt = couldShowAt;
   }

   public final void run() {
      this.manager.showInterstitialIfTime(this.couldShowAt);
   }
}
