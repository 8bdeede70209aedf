package com.torrario.ad;

import android.view.View;

/**
 * Hides the status and navigation bars until the player swipes them in; posted to the UI thread by
 * HideSystemBar.
 */
final class SystemBarHideTask implements Runnable {

   final AdPlugin plugin;

   SystemBarHideTask(AdPlugin plugin) {
      this.plugin = plugin;
   }

   public final void run() {
      // IMMERSIVE_STICKY hides swiped-in bars again by itself. LAYOUT_STABLE keeps the layout
      // still while they show. This touches the decor view, so it must run on the UI thread.
      this.plugin.mActivity.getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
   }
}
