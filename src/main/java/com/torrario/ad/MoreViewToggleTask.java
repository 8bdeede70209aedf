/*
 * Cycles the overlays on each back press: a hidden quit overlay is shown; if it is shown and the
 * more view is open, only the more view is hidden; otherwise the quit overlay is hidden.
 */
package com.torrario.ad;

import android.view.View;

final class MoreViewToggleTask implements Runnable {

   final AdManager manager;


   MoreViewToggleTask(AdManager manager) {
      this.manager = manager;
   }

   public final void run() {
      if(View.GONE == this.manager.topView.getVisibility()) {
         this.manager.topView.setVisibility(View.VISIBLE);
       }else if (this.manager.moreView == null || View.GONE == this.manager.moreView.getVisibility()){
         this.manager.topView.setVisibility(View.GONE);
      } else  {
         this.manager.moreView.setVisibility(View.GONE);
      }

   }
}
