/*
 * Makes the manager's more view visible; it relies on moreView being set, which showMore checks
 * before posting.
 */
package com.torrario.ad;

import android.view.View;

final class MoreViewShowTask implements Runnable {

   final AdManager manager;


   MoreViewShowTask(AdManager manager) {
      this.manager = manager;
   }

   public final void run() {
      this.manager.moreView.setVisibility(View.VISIBLE);
   }
}
