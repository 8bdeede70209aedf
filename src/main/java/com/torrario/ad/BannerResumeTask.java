/*
 * Shows the manager's banner again on the UI thread; skipped when no banner adapter exists.
 */
package com.torrario.ad;

final class BannerResumeTask implements Runnable {

   final AdManager manager;

   BannerResumeTask(AdManager manager) {
      this.manager = manager;
   }

   public final void run() {
      if(this.manager.banner != null) {
         this.manager.banner.show();
      }

   }
}
