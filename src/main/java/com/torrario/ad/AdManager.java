/*
 * Sets up and drives ad display for one Activity. The constructor logs app metadata, records the
 * open time, initializes config and file stores, then adds a hidden quit overlay (holding the
 * AdMob banner view) and, when op config exists, a hidden more view to the activity's content.
 * Banner and network adapters are registered in the shared UmengConfigUtils lists and maps, which
 * the static pickers and the lifecycle methods later walk. Interstitial requests post a check to
 * the UI thread; the check tests the switch and show time, picks an op or network adapter by
 * online weights, and posts the show. The constructor must finish before any instance method,
 * since topView and moreView are set only there.
 */
package com.torrario.ad;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.torrario.ad.adapter.AdAdapter;
import com.torrario.ad.adapter.BannerAdapter;
import com.torrario.ad.adapter.ChartboostAdapter;
import com.torrario.ad.adapter.FacebookBannerAdapter;
import com.torrario.ad.adapter.FacebookInterstitialAdapter;
import com.torrario.ad.adapter.VungleAdapter;
import com.torrario.ad.adapter.admob.AdmobBanner;
import com.torrario.ad.adapter.admob.AdmobBannerAdapter;
import com.torrario.ad.adapter.op.OpConfigStore;
import com.torrario.ad.adapter.op.OpInterstitialAdapter;
import com.torrario.ad.config.AdFileManager;
import com.torrario.ad.config.DateParser;
import com.torrario.ad.config.Logger;
import com.torrario.ad.config.PackageRecords;
import com.torrario.ad.config.UmengConfigUtils;
import com.torrario.ad.json.AdInfo;
import com.torrario.ad.json.AppInfo;
import com.torrario.ad.json.Weight;
import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.logic.ShowTimeChecker;
import com.torrario.ad.view.AdLayouts;
import com.torrario.ad.view.MoreLayouts;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;
import com.vungle.publisher.VunglePub;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Random;

public final class AdManager {
   private static final String TAG = "AdPlugin";
   public Activity activity;
   /**
    * Chosen banner adapter; stays null when config has neither an admob nor an fb id, or banner_ds
    * is neither 0 nor 1, so banner tasks check it first.
    */
   BannerAdapter banner;
   /**
    * Set for the last admob entry seen in loadBanner; its AdView becomes the overlay's ad view.
    */
   AdmobBanner admobBanner;
   boolean fullscreen;
   boolean enableSplash;
   /**
    * Quit overlay, created hidden; MoreViewToggleTask shows and hides it.
    */
   View topView;
   /**
    * Optional caller rule for show time; while null, showInterstitialIfTime builds a
    * ShowTimeChecker from getInterstitialDs.
    */
   protected AdPlugin.InterstitialShowLogic showLogic;
   /**
    * Null unless opInfo existed at construction; showMore and the toggle task check for that.
    */
   View moreView;
   public static boolean forceShow = false;


   public AdManager(Activity activity, boolean fullscreen, boolean enableSplash) {
      StringBuffer buffer = new StringBuffer();

      // A missing package only skips this logging; setup below still runs.
      try {
         ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
         buffer.append("\r\n    App Name:").append(appInfo.loadLabel(activity.getPackageManager()));
         buffer.append("\r\n    Package Name:").append(appInfo.packageName);
         buffer.append("\r\n    android:targetSdkVersion:").append(appInfo.targetSdkVersion);
         buffer.append("\r\n    Umeng ID:").append(appInfo.metaData.getString("UMENG_APPKEY"));
         buffer.append("\r\n    Play Games App ID:").append(appInfo.metaData.getString("com.google.android.gms.games.APP_ID"));
         Logger.info(buffer.toString());
      } catch (PackageManager.NameNotFoundException e) {
         Logger.error(TAG, e.getMessage());
      }


      this.activity = activity;
      this.fullscreen = fullscreen;
      this.enableSplash = enableSplash;
      // commit writes the open time synchronously before setup continues.
      PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("latest.open", System.currentTimeMillis()).commit();
      AdFileManager.init(activity);
      PackageRecords.init(this.activity);
      UmengConfigUtils.refreshConfig(this.activity);
      // The branch reads UmengConfigUtils.appInfo after refreshConfig has run; without it the
      // overlay gets a null ad view and no more button.
      if(UmengConfigUtils.appInfo == null) {
         this.topView = this.buildOverlay(null, false);
         this.activity.addContentView(this.topView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      } else {
         // loadBanner also fills interstitialNetworks, which the lifecycle methods walk.
         View bannerView = this.loadBanner(UmengConfigUtils.appInfo.ads);
         if(UmengConfigUtils.opInfo != null) {
            AdFileManager.prepare(UmengConfigUtils.opInfo);
            this.moreView = MoreLayouts.create(UmengConfigUtils.opInfo.more, this.activity);
            this.moreView.setVisibility(View.GONE);
         }

         // hasMore is true only when a more view was built above.
         this.topView = this.buildOverlay(bannerView, this.moreView != null);
         this.activity.addContentView(this.topView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
         if(this.moreView != null) {
            // Added after topView so it draws above the quit overlay.
            this.activity.addContentView(this.moreView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
         }
      }

   }

   /**
    * Builds the hidden quit overlay around the given ad view; any orientation but portrait gets the
    * landscape layout.
    */
   private View buildOverlay(View bannerView, boolean hasMore) {
      View layout;
      if(this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
         layout = AdLayouts.createVerticalOverlay(bannerView, this, hasMore);
      } else {
         layout = AdLayouts.createHorizontalOverlay(bannerView, this, hasMore);
      }

      layout.setVisibility(View.GONE);
      return layout;
   }

   /**
    * Scans ad entries for admob and fb ids, then picks one banner adapter by banner_ds. Example:
    * entries fb "F" and admob "A" with banner_ds 1 give FacebookBannerAdapter("F"); with banner_ds
    * 0 they give AdmobBannerAdapter("A"); with only "F" and banner_ds 0, the fallback gives the
    * Facebook adapter. Returns the AdmobBanner's AdView, or null when no admob entry exists.
    */
   private View loadBanner(AdInfo[] infos) {
      int bannerSource;
      // A missing appInfoNew defaults to 0, AdMob first.
      if(UmengConfigUtils.appInfoNew != null) {
         bannerSource = UmengConfigUtils.appInfoNew.banner_ds;
      } else {
         bannerSource = 0;
      }

      Logger.debug(TAG, "banner ds" + bannerSource);
      AdView adView = null;
      String facebookId = "";
      String admobId = "";
      for(AdInfo info : infos) {
         if("admob".equals(info.ad)) {
            admobId = info.id1;
            this.admobBanner = new AdmobBanner(this.activity, info.id1);
            // Registering it is what lets destroyAds reach and destroy its AdView.
            UmengConfigUtils.interstitialNetworks.add(this.admobBanner);
            adView = this.admobBanner.adView;
         }

         if("fb".equals(info.ad)) {
            facebookId = info.id1;
         }
      }

      // 0 prefers AdMob for the banner, 1 prefers Facebook
      if(bannerSource == 0) {
         if(!TextUtils.isEmpty(admobId)) {
            this.banner = new AdmobBannerAdapter(this.activity, this.fullscreen, this.enableSplash, admobId);
         } else if(!TextUtils.isEmpty(facebookId)) {
            this.banner = new FacebookBannerAdapter(this.activity, facebookId);
         }
      } else if(bannerSource == 1) {
         if(!TextUtils.isEmpty(facebookId)) {
            this.banner = new FacebookBannerAdapter(this.activity, facebookId);
         } else if(!TextUtils.isEmpty(admobId)) {
            this.banner = new AdmobBannerAdapter(this.activity, this.fullscreen, this.enableSplash, admobId);
         }
      }

      // Registered so destroyAds can release it.
      if(this.banner != null) {
         UmengConfigUtils.interstitialNetworks.add(this.banner);
      }

      return adView;
   }

   /**
    * Walks the interstitial weights in config order and returns the first mapped adapter with
    * positive weight that is ready, so weight acts only as an on/off filter here. With
    * loadIfNotReady, each non-ready candidate passed over is asked to load. Returns null when
    * weights are missing or nothing is ready.
    */
   private static AdAdapter pickInterstitial(boolean loadIfNotReady) {
      if(UmengConfigUtils.onlineWeight != null && UmengConfigUtils.onlineWeight.interstitial != null) {
         for(Weight.AdsWeight weight : UmengConfigUtils.onlineWeight.interstitial.ads_weight) {
            if(weight.weight > 0) {
               AdAdapter adapter = UmengConfigUtils.interstitialNetworkMap.get(weight.id);
               if(adapter != null) {
                  if(adapter.isReady()) {
                     return adapter;
                  }

                  if(loadIfNotReady) {
                     adapter.load();
                  }
               }
            }
         }
      }

      return null;
   }

   // Weighted random pick among available networks; networks that are not ready are preloaded and dropped from the next round
   private AdAdapter pickWeightedAd(Weight.AdsWeight[] weights) {
      while(true) {
         // Only entries whose id maps to an adapter count toward the total, so unmapped ids can
         // never be rolled.
         int total = 0;

         for(Weight.AdsWeight entry : weights) {
            if(UmengConfigUtils.interstitialNetworkMap.get(entry.id) != null) {
               total += entry.weight;
            }
         }

         Weight.AdsWeight chosen = null;
         if(total > 0) {
            // Example: A weight 3 and B weight 1, both mapped, give total 4; rolls 0 to 2 pick A,
            // roll 3 drops to 0 after subtracting 3 and picks B.
            int roll = (new Random()).nextInt(total);

            for(Weight.AdsWeight entry : weights) {
               if(UmengConfigUtils.interstitialNetworkMap.get(entry.id) != null) {
                  if(roll < entry.weight) {
                     chosen = entry;
                     break;
                  }

                  roll -= entry.weight;
               }
            }
         }

         // Null when the total is 0, as when no entry is mapped or all mapped weights are 0.
         if(chosen == null) {
            return null;
         }

         AdAdapter adapter = UmengConfigUtils.interstitialNetworkMap.get(chosen.id);
         if(adapter == null) {
            return null;
         }

         if(adapter.isReady()) {
            return adapter;
         }

         // The load is posted to the UI thread rather than run on the calling thread.
         this.activity.runOnUiThread(new PreloadTask(this, adapter));
         // The chosen entry is dropped for the next round; when it was the last one, the search
         // ends with null.
         int remaining = weights.length - 1;
         if(remaining <= 0) {
            break;
         }

         // The copy skips the chosen entry by reference, so the next roll is among the rest.
         Weight.AdsWeight[] rest = new Weight.AdsWeight[remaining];
         int next = 0;

         for(Weight.AdsWeight entry : weights) {
            if(entry != chosen) {
               rest[next] = entry;
               ++next;
            }
         }

         weights = rest;
      }

      return null;
   }

   /**
    * Splash always picks among apps not installed yet; the random and sorted picks return null when
    * the store has no items.
    */
   private AdAdapter getOpAd(boolean splash) {
      AdAdapter adapter = null;
      OpConfigStore store = OpConfigStore.getInstance();
      Interstitial.Content content;
      int mode;
      if(splash) {
         // Splash ignores the online strategy and uses the not-installed pick.
         mode = AppInfo.WEIGHT_STRATEGY_RANDOM_NODOWN;
      } else {
         mode = UmengConfigUtils.getInterstitialWs();
      }

      switch(mode) {
      case AppInfo.WEIGHT_STRATEGY_RANDOM:
         if(store.items.isEmpty()) {
            content = null;
         } else {
            content = store.pickRandom();
         }
         break;
      case AppInfo.WEIGHT_STRATEGY_SORT:
         if(store.items.isEmpty()) {
            content = null;
         } else {
            content = store.pickInOrder();
         }
         break;
      default:
         // Any strategy value other than random or sort uses pickNotInstalled.
         content = store.pickNotInstalled();
      }

      if(content != null) {
         // Adapters are cached in interstitialNetworkMap by content id, so later picks of the same
         // content reuse one OpInterstitialAdapter.
         adapter = UmengConfigUtils.interstitialNetworkMap.get(content.id);
         if(adapter == null) {
            adapter = new OpInterstitialAdapter(this.activity, content);
            UmengConfigUtils.interstitialNetworkMap.put(content.id, adapter);
         }
      } else {
         Logger.debug(TAG, "No op available");
      }

      return adapter;
   }

   public static void setForceShow() {
      forceShow=true;
   }

   /**
    * A missing appInfoNew counts as video on. pickVideo(true) starts loads on non-ready adapters,
    * and the first ready one is shown directly on the calling thread, returning its show result.
    * When video is off or none is ready, the listener gets onShowFinish(0) and false is returned.
    */
   public static boolean showVideo(AdPlugin.adShowListener listener) {
      if(UmengConfigUtils.appInfoNew == null || UmengConfigUtils.appInfoNew.vedio_on == 1) {
         AdAdapter adapter = pickVideo(true);
         if(adapter != null) {
            return adapter.show(listener);
         }
      }

      if(listener != null) {
         listener.onShowFinish(0);
      }

      return false;
   }

   /**
    * Same first-ready scan as pickInterstitial, over the vedio weights and videoNetworkMap.
    */
   private static AdAdapter pickVideo(boolean loadIfNotReady) {
      if(UmengConfigUtils.onlineWeight != null && UmengConfigUtils.onlineWeight.vedio != null) {
         for(Weight.AdsWeight weight : UmengConfigUtils.onlineWeight.vedio.ads_weight) {
            if(weight.weight > 0) {
               AdAdapter adapter = UmengConfigUtils.videoNetworkMap.get(weight.id);
               if(adapter != null) {
                  if(adapter.isReady()) {
                     return adapter;
                  }

                  if(loadIfNotReady) {
                     adapter.load();
                  }
               }
            }
         }
      }

      return null;
   }

   //静态调用所有来源
   public static boolean hasInterstitial() {
      // pickInterstitial(false) starts no loads, so this only queries readiness.
      AdAdapter adapter = pickInterstitial(false);
      return adapter != null && adapter.isReady();
   }

   //静态调用所有视频来源
   public static boolean hasVideo() {
      // True only if video is on, or appInfoNew is missing, and a weighted video adapter is ready;
      // no loads are started.
      return (UmengConfigUtils.appInfoNew == null || UmengConfigUtils.appInfoNew.vedio_on == 1) && pickVideo(false) != null;
   }

   /**
    * Forwards activity start to each registered Chartboost adapter; stopAds does the same for
    * stop.
    */
   public static void startAds() {
      for(AdAdapter adapter : UmengConfigUtils.interstitialNetworks) {
         if(adapter instanceof ChartboostAdapter) {
            ((ChartboostAdapter)adapter).onStart();
         }
      }
   }

   public static void stopAds() {
      for(AdAdapter adapter : UmengConfigUtils.interstitialNetworks) {
         if(adapter instanceof ChartboostAdapter) {
            ((ChartboostAdapter)adapter).onStop();
         }
      }
   }

   /**
    * Releases each registered adapter by its type; an adapter matching none of the checks is left
    * as is, and the list is not cleared.
    */
   public static void destroyAds() {
      for(AdAdapter adapter : UmengConfigUtils.interstitialNetworks) {
         if(adapter instanceof ChartboostAdapter) {
            ((ChartboostAdapter)adapter).onDestroy();
         }

         if(adapter instanceof AdmobBannerAdapter) {
            ((AdmobBannerAdapter)adapter).destroy();
         }

         if(adapter instanceof AdmobBanner) {
            AdmobBanner admob = (AdmobBanner)adapter;
            if(admob.adView != null) {
               admob.adView.destroy();
            }
         }

         if(adapter instanceof FacebookInterstitialAdapter) {
            ((FacebookInterstitialAdapter)adapter).release();
         }

         if(adapter instanceof FacebookBannerAdapter) {
            ((FacebookBannerAdapter)adapter).destroy();
         }
      }
   }

   /**
    * With no interstitial weights online only the op ad is tried. With no op config only networks
    * are tried.
    * Otherwise op and network are chosen by op:ad weight, each falling back to the other.
    */
   private AdAdapter selectInterstitial() {
      AdAdapter selected = null;
      if(UmengConfigUtils.onlineWeight == null || UmengConfigUtils.onlineWeight.interstitial == null) {
         Logger.debug(TAG, "online weight data is wrong, show mine");
         selected = this.getOpAd(false);
      } else if(UmengConfigUtils.opInfo == null) {
         Logger.debug(TAG, "OP not ready, AD selected");
         selected = this.pickWeightedAd(UmengConfigUtils.getAdsWeights());
      } else {
         try {
            // The op window is parsed as MM/dd/yyyy HH:mm; outside it, including exactly at start
            // or end, only networks are tried, with no op fallback.
            Calendar start = DateParser.parse(UmengConfigUtils.opInfo.interstitial.start, "MM/dd/yyyy HH:mm");
            Calendar end = DateParser.parse(UmengConfigUtils.opInfo.interstitial.end, "MM/dd/yyyy HH:mm");
            Calendar now = Calendar.getInstance();
            if(!now.after(start) || !now.before(end)) {
               Logger.debug(TAG, "interstial time is over, ad instead!");
               return this.pickWeightedAd(UmengConfigUtils.getAdsWeights());
            }

         } catch (ParseException e) {
            Logger.error(TAG, e.getMessage());
         }

         // Example: op 30 and ad 70 give total 100; rolls 0 to 29 try op first, 30 to 99 try
         // networks first. A total of 0 selects nothing.
         int total = UmengConfigUtils.onlineWeight.interstitial.op + UmengConfigUtils.onlineWeight.interstitial.ad;
         if(total == 0) {
            selected = null;
         } else if((new Random()).nextInt(total) < UmengConfigUtils.onlineWeight.interstitial.op) {
            AdAdapter opAd = this.getOpAd(false);
            if(opAd != null) {
               selected = opAd;
            } else {
               selected = this.pickWeightedAd(UmengConfigUtils.getAdsWeights());
            }
         } else {
            selected = this.pickWeightedAd(UmengConfigUtils.getAdsWeights());
            if(selected == null) {
               selected = this.getOpAd(false);
            }
         }
      }

      return selected;
   }

   //通知插屏
   public final int showInterstitialAt(String couldShowAt) {
      this.activity.runOnUiThread(new InterstitialCheckTask(this, couldShowAt));
      return 0;
   }

   public final void pauseBanner() {
      this.activity.runOnUiThread(new BannerPauseTask(this));
   }

   public final void setBannerLayout(int rule1, int rule2) {
      if(this.banner != null) {
         this.banner.setLayoutRules(rule1, rule2);
      }

   }

   public final void setShowLogic(AdPlugin.InterstitialShowLogic showLogic) {
      this.showLogic = showLogic;
   }

   /**
    * Skips the switch, the show-time check and op ads, posting the first ready weighted network;
    * non-ready ones passed over are asked to load. With nothing ready the listener gets
    * onShowFinish(0) at once and false is returned.
    */
   public final boolean showInterstitialWithListener(AdPlugin.adShowListener listener) {
      AdAdapter adapter = pickInterstitial(true);
      boolean shown;
      if(adapter != null) {
         this.activity.runOnUiThread(new InterstitialListenerTask(this, adapter, listener));
         shown = true;
      } else {
         if(listener != null) {
            listener.onShowFinish(0);
         }

         shown = false;
      }

      return shown;
   }

   /**
    * Reached on the UI thread through InterstitialCheckTask. A caller-set showLogic fully replaces
    * the ShowTimeChecker rule.
    */
   public final void showInterstitialIfTime(String couldShowAt) {
      if(!UmengConfigUtils.isInterstitialOn()) {
         Logger.debug(TAG, "interstitail switch is off!");
      } else {
         if(this.showLogic != null) {
            if(!this.showLogic.isShowTime(couldShowAt)) {
               return;
            }
         } else if(!ShowTimeChecker.of(UmengConfigUtils.getInterstitialDs()).isShowTime(couldShowAt)) {
            Logger.debug(TAG, "it is not show time, wait next call");
            return;
         }

         AdAdapter adapter = this.selectInterstitial();
         // getOpAd can return an adapter that is not ready yet, so readiness is checked again;
         // such a pick shows nothing on this call.
         if(adapter != null && adapter.isReady()) {
            this.activity.runOnUiThread(new InterstitialShowTask(this, adapter));
         }
      }

   }

   public final void resumeBanner() {
      this.activity.runOnUiThread(new BannerResumeTask(this));
   }

   //开屏广告
   public final int showSplash() {
      int result;
      if(!UmengConfigUtils.isSplashOn()) {
         Logger.debug(TAG, "splash switch is off!");
         result = -1;
      } else if(UmengConfigUtils.opInfo == null) {
         Logger.debug(TAG, "OP not ready");
         result = -1;
      } else {
         OpInterstitialAdapter splashAd = (OpInterstitialAdapter)this.getOpAd(true);
         if(splashAd != null && splashAd.isReady()) {
            this.activity.runOnUiThread(new SplashShowTask(this, splashAd));
            result = 0;
         } else {
            result = -1;
         }
      }

      return result;
   }

   /**
    * Reports resume to Umeng analytics and resumes the shared VunglePub instance once per
    * registered Vungle adapter; onPauseAds mirrors this for pause.
    */
   public final void onResumeAds() {
      MobclickAgent.onResume(this.activity);
      for(AdAdapter adapter : UmengConfigUtils.interstitialNetworks) {
         if(adapter instanceof VungleAdapter) {
            VunglePub.getInstance().onResume();
         }
      }

   }

   public final void onPauseAds() {
      MobclickAgent.onPause(this.activity);
      for(AdAdapter adapter : UmengConfigUtils.interstitialNetworks) {
         if(adapter instanceof VungleAdapter) {
            VunglePub.getInstance().onPause();
         }
      }

   }

   //更多
   public final void toggleMore() {
      this.activity.runOnUiThread(new MoreViewToggleTask(this));
   }

   public final void showMore() {
      if(this.moreView != null) {
         this.activity.runOnUiThread(new MoreViewShowTask(this));
      }

      // The event is logged even when there is no more view to show.
      MobclickAgent.onEvent(this.activity, "onMoreShow");
   }

   //返回键
   public final boolean onBackPressed() {
      // Chartboost gets the press first only when a chartboost adapter is mapped; if it does not
      // handle it, the overlays are toggled. The method returns true in every case, so back is
      // always reported as consumed.
      boolean handled = false;
      if(UmengConfigUtils.interstitialNetworkMap.get("chartboost") != null) {
         handled = Chartboost.onBackPressed();
      }

      if(!handled) {
         this.toggleMore();
      }

      return true;
   }
}
