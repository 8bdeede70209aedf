/*
 * Opens the store page of the given package, using the store chosen by getMarket and the plugin's
 * activity as context.
 */
package com.torrario.ad;

import com.torrario.ad.config.StoreUtil;
import com.torrario.ad.config.UmengConfigUtils;

final class StoreOpenUrlTask implements Runnable {

   final AdPlugin plugin;
   final String packageName;


   StoreOpenUrlTask(AdPlugin plugin, String packageName) {
      this.plugin = plugin;
      this.packageName = packageName;
   }

   public final void run() {
      StoreUtil.open(this.plugin.mActivity, this.packageName, UmengConfigUtils.getMarket(), null);
   }
}
