/*
 * Opens the host app's own page in the store chosen by getMarket, using the plugin's activity as
 * the context.
 */
package com.torrario.ad;

import android.content.Context;

import com.torrario.ad.config.StoreUtil;
import com.torrario.ad.config.UmengConfigUtils;

final class StoreOpenTask implements Runnable {

   final AdPlugin plugin;


   StoreOpenTask(AdPlugin plugin) {
      this.plugin = plugin;
   }

   public final void run() {
      Context context = this.plugin.mActivity;
      int market = UmengConfigUtils.getMarket();
      StoreUtil.open(context, context.getPackageName(), market, null);
   }
}
