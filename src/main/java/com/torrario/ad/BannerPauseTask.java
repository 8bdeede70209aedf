/*
 * Hides the manager's banner on the UI thread, doing nothing when no banner was chosen.
 */
package com.torrario.ad;

final class BannerPauseTask implements Runnable {

   final AdManager manager;

   BannerPauseTask(AdManager manager) {
      this.manager = manager;
   }

   public final void run() {
      if(this.manager.banner != null) {
         this.manager.banner.hide();
      }

   }
}
