package com.torrario.ad;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
import java.util.Iterator;
import java.util.Random;

/**
 * Owns the banner, the "more" view and interstitial, video and splash selection for one activity;
 * network adapters and remote config live in static UmengConfigUtils state.
 */
public final class AdManager {
   private static final String TAG = "AdPlugin";
   public Activity activity;
   BannerAdapter banner;
   AdmobBanner admobBanner;
   boolean fullscreen;
   boolean enableSplash;
   View topView;
   protected AdPlugin.InterstitialShowLogic showLogic;
   View moreView;
   public static boolean forceShow = false;


   /**
    * Reads remote config and adds the top layout, plus the "more" layout when present, to the
    * activity; both start hidden.
    */
   public AdManager(Activity activity, boolean fullscreen, boolean enableSplash) {
      super();

      StringBuffer buffer = new StringBuffer();

      try {
         // 128 is PackageManager.GET_META_DATA, needed for the metaData lookups below.
         ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 128);
         buffer.append("\r\n    App Name:").append(appInfo.loadLabel(activity.getPackageManager()));
         buffer.append("\r\n    Package Name:").append(appInfo.packageName);
         buffer.append("\r\n    android:targetSdkVersion:").append(appInfo.targetSdkVersion);
         buffer.append("\r\n    Umeng ID:").append(appInfo.metaData.getString("UMENG_APPKEY"));
         buffer.append("\r\n    Play Games App ID:").append(appInfo.metaData.getString("com.google.android.gms.games.APP_ID"));
         Logger.info(buffer.toString());
      } catch (PackageManager.NameNotFoundException e) {
         Logger.error("AdPlugin", e.getMessage());
      }


      this.activity = activity;
      this.fullscreen = fullscreen;
      this.enableSplash = enableSplash;
      // Records the time of this open under "latest.open" before the config helpers initialise.
      PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("latest.open", System.currentTimeMillis()).commit();
      AdFileManager.init(activity);
      PackageRecords.init(this.activity);
      UmengConfigUtils.refreshConfig(this.activity);
      // With no app config the layout is built with no banner view and no "more" view.
      if(UmengConfigUtils.appInfo == null) {
         this.topView = this.buildBanner((View)null, false);
         this.activity.addContentView(this.topView, new RelativeLayout.LayoutParams(-1, -1));
      } else {
         Object bannerView = this.loadBanner(UmengConfigUtils.appInfo.ads);
         Object moreLayout;
         if(UmengConfigUtils.opInfo == null) {
            moreLayout = null;
         } else {
            Activity owner = this.activity;
            AdFileManager.prepare(UmengConfigUtils.opInfo);
            moreLayout = MoreLayouts.create(UmengConfigUtils.opInfo.more, this.activity);
            ((View)moreLayout).setVisibility(View.GONE);
            this.moreView = (View)moreLayout;
         }

         boolean hasMore;
         if(this.moreView != null) {
            hasMore = true;
         } else {
            hasMore = false;
         }

         this.topView = this.buildBanner((View)bannerView, hasMore);
         this.activity.addContentView(this.topView, new RelativeLayout.LayoutParams(-1, -1));
         if(this.moreView != null) {
            // Added after topView so it draws above the banner layout.
            this.activity.addContentView(this.moreView, new RelativeLayout.LayoutParams(-1, -1));
         }
      }

   }

   /**
    * Orientation 1 is Configuration.ORIENTATION_PORTRAIT; any other value gets the landscape
    * layout.
    */
   private View buildBanner(View bannerView, boolean hasMore) {
      Object layout;
      if(this.activity.getResources().getConfiguration().orientation == 1) {
         layout = AdLayouts.createVerticalOverlay(bannerView, this, hasMore);
      } else {
         layout = AdLayouts.createHorizontalOverlay(bannerView, this, hasMore);
      }

      ((View)layout).setVisibility(View.GONE);
      return (View)layout;
   }

   /**
    * Returns the AdMob view, or null, for embedding in the layout; the banner adapter is chosen
    * separately by banner_ds.
    */
   private View loadBanner(AdInfo[] infos) {
      byte defaultSource = 0;
      int bannerSource;
      if(UmengConfigUtils.appInfoNew != null) {
         bannerSource = UmengConfigUtils.appInfoNew.banner_ds;
      } else {
         bannerSource = defaultSource;
      }

      Logger.debug("AdPlugin", "banner ds" + bannerSource);
      AdView adView = null;
      String facebookId = "";
      String admobId = "";
      // If several entries share a network, the last one wins, and each "admob" entry builds a
      // fresh AdmobBanner.
      int count = infos.length;

      for(int index = 0; index < count; ++index) {
         AdInfo info = infos[index];
         if("admob".equals(info.ad)) {
            admobId = info.id1;
            this.admobBanner = new AdmobBanner(this.activity, info.id1);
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
            Activity owner = this.activity;
            boolean isFullscreen = this.fullscreen;
            boolean splashEnabled = this.enableSplash;
            this.banner = new AdmobBannerAdapter(owner, isFullscreen, splashEnabled, admobId);
         } else if(!TextUtils.isEmpty(facebookId)) {
            Activity owner = this.activity;
            this.banner = new FacebookBannerAdapter(owner, facebookId);
         }
      } else if(bannerSource == 1) {
         if(!TextUtils.isEmpty(facebookId)) {
            Activity owner = this.activity;
            this.banner = new FacebookBannerAdapter(owner, facebookId);
         } else if(!TextUtils.isEmpty(admobId)) {
            Activity owner = this.activity;
            boolean isFullscreen = this.fullscreen;
            boolean splashEnabled = this.enableSplash;
            this.banner = new AdmobBannerAdapter(owner, isFullscreen, splashEnabled, admobId);
         }
      }

      if(this.banner != null) {
         UmengConfigUtils.interstitialNetworks.add(this.banner);
      }

      return adView;
   }

   /**
    * Returns the first network, in config order, that has positive weight and is ready; networks
    * that are not ready are only loaded when loadIfNotReady is set.
    */
   private static AdAdapter pickInterstitial(boolean loadIfNotReady) {
      AdAdapter result = null;
      if(UmengConfigUtils.onlineWeight != null) {
         if(UmengConfigUtils.onlineWeight.interstitial == null) {
            result = null;
         } else {
            Weight.AdsWeight[] weights = UmengConfigUtils.onlineWeight.interstitial.ads_weight;
            int count = weights.length;

            for(int index = 0; index < count; ++index) {
               Weight.AdsWeight weight = weights[index];
               if(weight.weight > 0) {
                  AdAdapter adapter = (AdAdapter)UmengConfigUtils.interstitialNetworkMap.get(weight.id);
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

            result = null;
            return result;
         }
      }

      return result;
   }

   // Weighted random pick among available networks; networks that are not ready are preloaded and dropped from the next round
   private AdAdapter pickWeightedAd(Weight.AdsWeight[] weights) {
      while(true) {
         int total = 0;

         for(int index = 0; index < weights.length; ++index) {
            Weight.AdsWeight entry = weights[index];
            // Networks missing from the map add nothing to the total, so they can never be rolled.
            if((AdAdapter)UmengConfigUtils.interstitialNetworkMap.get(entry.id) != null) {
               total += entry.weight;
            }
         }

         Weight.AdsWeight chosen = null;
         // A total of zero returns null; nextInt would throw on a non-positive bound.
         if(total > 0) {
            int roll = (new Random()).nextInt(total);

            for(int index = 0; index < weights.length; ++index) {
               Weight.AdsWeight entry = weights[index];
               if((AdAdapter)UmengConfigUtils.interstitialNetworkMap.get(entry.id) != null) {
                  if(roll < entry.weight) {
                     chosen = entry;
                     break;
                  }

                  roll -= entry.weight;
               }
            }
         }

         if(chosen == null) {
            return null;
         }

         AdAdapter adapter = (AdAdapter)UmengConfigUtils.interstitialNetworkMap.get(chosen.id);
         if(adapter == null) {
            return null;
         }

         if(adapter.isReady()) {
            return adapter;
         }

         // Loading is posted to the UI thread, so this call returns before the load starts.
         this.activity.runOnUiThread(new PreloadTask(this, adapter));
         int remaining = weights.length - 1;
         if(remaining <= 0) {
            break;
         }

         Weight.AdsWeight[] rest = new Weight.AdsWeight[remaining];
         int next = 0;

         for(int index = 0; index < weights.length; ++index) {
            Weight.AdsWeight entry = weights[index];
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
    * Splash always uses mode 2, the default pick; modes 0 and 1 return null when the store has no
    * items.
    */
   private AdAdapter getOpAd(boolean splash) {
      AdAdapter adapter = null;
      OpConfigStore store = OpConfigStore.getInstance();
      Interstitial.Content content;
      int mode;
      if(splash) {
         mode = 2;
      } else {
         mode = UmengConfigUtils.getInterstitialWs();
      }

      switch(mode) {
      case 0:
         if(store.items.isEmpty()) {
            content = null;
         } else {
            content = store.pickFirst();
         }
         break;
      case 1:
         if(store.items.isEmpty()) {
            content = null;
         } else {
            content = store.pickSecond();
         }
         break;
      default:
         content = store.pickDefault();
      }

      if(content != null) {
         adapter = (AdAdapter)UmengConfigUtils.interstitialNetworkMap.get(content.id);
         if(adapter == null) {
            Activity owner = this.activity;
            adapter = new OpInterstitialAdapter(owner, content);
            // Caches the new adapter by content id so later picks reuse it.
            UmengConfigUtils.interstitialNetworkMap.put(content.id, adapter);
         }
      } else {
         Logger.debug("AdPlugin", "No op available");
      }

      return adapter;
   }

   public static void setForceShow() {
      forceShow=true;
   }

   public static boolean showVideo(AdPlugin.adShowListener listener) {
      // With no appInfoNew, video is treated as on.
      if(UmengConfigUtils.appInfoNew == null || UmengConfigUtils.appInfoNew.vedio_on == 1) {
         AdAdapter adapter = pickVideo(true);
         if(adapter != null) {
            return adapter.show(listener);
         }
      }

      // The listener always gets onShowFinish(0) when no video is shown, so callers can rely on a
      // callback.
      if(listener != null) {
         listener.onShowFinish(0);
      }

      return false;
   }

   private static AdAdapter pickVideo(boolean loadIfNotReady) {
      AdAdapter result = null;
      if(UmengConfigUtils.onlineWeight != null) {
         if(UmengConfigUtils.onlineWeight.vedio == null) {
            result = null;
         } else {
            Weight.AdsWeight[] weights = UmengConfigUtils.onlineWeight.vedio.ads_weight;
            int count = weights.length;

            for(int index = 0; index < count; ++index) {
               Weight.AdsWeight weight = weights[index];
               if(weight.weight > 0) {
                  AdAdapter adapter = (AdAdapter)UmengConfigUtils.videoNetworkMap.get(weight.id);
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

            result = null;
            return result;
         }
      }

      return result;
   }

   //静态调用所有来源
   public static boolean hasInterstitial() {
      // Does not trigger loading, so it only reports networks that are already ready.
      AdAdapter adapter = pickInterstitial(false);
      return adapter != null && adapter.isReady();
   }

   //静态调用所有视频来源
   public static boolean hasVideo() {
      return (UmengConfigUtils.appInfoNew == null || UmengConfigUtils.appInfoNew.vedio_on == 1) && pickVideo(false) != null;
   }

   public static void startAds() {
      Iterator iterator = UmengConfigUtils.interstitialNetworks.iterator();

      while(true) {
         while(iterator.hasNext()) {
            AdAdapter adapter = (AdAdapter)iterator.next();
            if(adapter instanceof ChartboostAdapter) {
               ((ChartboostAdapter)adapter).onStart();
            }
         }

         return;
      }
   }

   public static void stopAds() {
      Iterator iterator = UmengConfigUtils.interstitialNetworks.iterator();

      while(true) {
         while(iterator.hasNext()) {
            AdAdapter adapter = (AdAdapter)iterator.next();
            if(adapter instanceof ChartboostAdapter) {
               ((ChartboostAdapter)adapter).onStop();
            }
         }

         return;
      }
   }

   /**
    * Releases native views and SDK resources of every adapter in interstitialNetworks.
    */
   public static void destroyAds() {
      Iterator iterator = UmengConfigUtils.interstitialNetworks.iterator();

      while(true) {
         while(iterator.hasNext()) {
            AdAdapter adapter = (AdAdapter)iterator.next();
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

         return;
      }
   }

   /**
    * With no interstitial weights online only the op ad is tried. With no op config only networks
    * are tried.
    * Otherwise op and network are chosen by op:ad weight, each falling back to the other.
    */
   private AdAdapter selectInterstitial() {
      Object selected = null;
      if(UmengConfigUtils.onlineWeight == null || UmengConfigUtils.onlineWeight.interstitial == null) {
         Logger.debug("AdPlugin", "online weight data is wrong, show mine");
         selected = this.getOpAd(false);
      } else if(UmengConfigUtils.opInfo == null) {
         Logger.debug("AdPlugin", "OP not ready, AD selected");
         selected = this.pickWeightedAd(UmengConfigUtils.getAdsWeights());
      } else {
         try {
            Calendar start = DateParser.parse(UmengConfigUtils.opInfo.interstitial.start, "MM/dd/yyyy HH:mm");
            Calendar end = DateParser.parse(UmengConfigUtils.opInfo.interstitial.end, "MM/dd/yyyy HH:mm");
            Calendar now = Calendar.getInstance();
            // Outside the op start-end window, networks are used. A parse failure only logs, and
            // falls through to the weighted choice.
            if(!now.after(start) || !now.before(end)) {
               Logger.debug("AdPlugin", "interstial time is over, ad instead!");
               return this.pickWeightedAd(UmengConfigUtils.getAdsWeights());
            }

         } catch (ParseException e) {
            Logger.error("AdPlugin", e.getMessage());
         }

         // Example: op 1, ad 3 gives op a 1 in 4 chance. A total of 0 shows nothing and avoids
         // nextInt(0).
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

      return (AdAdapter)selected;
   }

   //通知插屏
   public final int showInterstitialAt(String type) {
      // Always returns 0; the check and show run later on the UI thread.
      this.activity.runOnUiThread(new InterstitialCheckTask(this, type));
      return 0;
   }

   public final void pauseBanner() {
      this.activity.runOnUiThread(new BannerPauseTask(this));
   }

   public final void setBannerLayout(int first, int second) {
      if(this.banner != null) {
         this.banner.setLayoutRules(first, second);
      }

   }

   public final void setShowLogic(AdPlugin.InterstitialShowLogic showLogic) {
      this.showLogic = showLogic;
   }

   public final boolean showInterstitialWithListener(AdPlugin.adShowListener listener) {
      // Passing true starts loading for any networks that are not ready, so a later call may find
      // an ad.
      AdAdapter adapter = pickInterstitial(true);
      boolean shown;
      if(adapter != null) {
         this.activity.runOnUiThread(new InterstitialListenerTask(this, adapter, listener));
         shown = true;
      } else {
         // With no ready adapter the listener is told right away with onShowFinish(0).
         if(listener != null) {
            listener.onShowFinish(0);
         }

         shown = false;
      }

      return shown;
   }

   public final void showInterstitialIfTime(String type) {
      if(!UmengConfigUtils.isInterstitialOn()) {
         Logger.debug("AdPlugin", "interstitail switch is off!");
      } else {
         if(this.showLogic != null) {
            if(!this.showLogic.isShowTime(type)) {
               return;
            }
         } else if(!ShowTimeChecker.of(UmengConfigUtils.getInterstitialDs()).isShowTime(type)) {
            Logger.debug("AdPlugin", "it is not show time, wait next call");
            return;
         }

         AdAdapter adapter = this.selectInterstitial();
         // selectInterstitial may return an adapter that is not ready, for example an op ad; those
         // are dropped here.
         if(adapter == null || !adapter.isReady()) {
            adapter = null;
         }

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
         Logger.debug("AdPlugin", "splash switch is off!");
         result = -1;
      } else if(UmengConfigUtils.opInfo == null) {
         Logger.debug("AdPlugin", "OP not ready");
         result = -1;
      } else {
         // The cast holds because getOpAd either creates an OpInterstitialAdapter or reuses a map
         // entry stored under an op content id.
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

   public final void onResumeAds() {
      MobclickAgent.onResume(this.activity);
      Iterator iterator = UmengConfigUtils.interstitialNetworks.iterator();

      while(iterator.hasNext()) {
         AdAdapter adapter = (AdAdapter)iterator.next();
         if(adapter instanceof VungleAdapter) {
            VunglePub.getInstance().onResume();
         }
      }

   }

   public final void onPauseAds() {
      MobclickAgent.onPause(this.activity);
      Iterator iterator = UmengConfigUtils.interstitialNetworks.iterator();

      while(iterator.hasNext()) {
         AdAdapter adapter = (AdAdapter)iterator.next();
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

      MobclickAgent.onEvent(this.activity, "onMoreShow");
   }

   //返回键
   public final boolean onBackPressed() {
      // Chartboost gets the back press first; only when it does not consume it does the "more"
      // layout toggle. Always returns true.
      boolean handled = false;
      if(UmengConfigUtils.interstitialNetworkMap.get("chartboost") != null) {
         UmengConfigUtils.interstitialNetworkMap.get("chartboost");
         handled = Chartboost.onBackPressed();
      }

      if(!handled) {
         this.toggleMore();
      }

      return true;
   }
}
