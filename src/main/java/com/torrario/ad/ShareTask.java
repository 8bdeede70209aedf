/*
 * Starts a plain-text send activity whose subject and text point at the host app's own store page.
 * getMarket value 1 uses the Amazon Appstore link and name; any other value uses Google Play.
 */
package com.torrario.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.torrario.ad.config.Logger;
import com.torrario.ad.config.UmengConfigUtils;

final class ShareTask implements Runnable {

   final AdPlugin plugin;
   final String text;


   ShareTask(AdPlugin plugin, String text) {
      this.plugin = plugin;
      this.text = text;
   }

   public final void run() {
      Context context = this.plugin.mActivity;
      String packageName = context.getPackageName();
      String storeUrl = "market://details?id=" + packageName;
      String storeName = "Google Play";
      switch(UmengConfigUtils.getMarket()) {
      case 1:
         storeUrl = "amzn://apps/android?p=" + packageName;
         storeName = "Amazon Appstore";
         break;
      default:
         break;
      }

      String subject = UmengConfigUtils.shareTitle.replace("%s", this.text);
      String body = UmengConfigUtils.shareText.replace("%n", storeName).replace("%u", storeUrl);
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
      intent.putExtra(Intent.EXTRA_TEXT, body);

      // With no activity able to take the intent, the failure is only logged.
      try {
         context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
         Logger.error("====SocialUtil====", e.getMessage());
      }
   }
}
