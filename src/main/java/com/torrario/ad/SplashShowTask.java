/*
 * Shows the op splash picked by showSplash on the UI thread, passing it the splash field of
 * appInfoNew at run time.
 */
package com.torrario.ad;

import com.torrario.ad.adapter.op.OpInterstitialAdapter;
import com.torrario.ad.config.UmengConfigUtils;

final class SplashShowTask implements Runnable {

   final AdManager manager;
   final OpInterstitialAdapter splashAd;


   SplashShowTask(AdManager manager, OpInterstitialAdapter splashAd) {
      this.manager = manager;
      this.splashAd = splashAd;
   }

   public final void run() {
      this.splashAd.showSplash(UmengConfigUtils.appInfoNew.splash);
   }
}
