/*
 * Wires ad and promotion content into one activity, driven by static config that UmengParamUtils
 * loads. The constructor records the open time and prepares caches and config, then builds a
 * banner adapter, a rectangle ad view, a hidden full-screen quit view and, when op info exists, a
 * hidden more-apps overlay. Interstitials come from the shared sInterstitialMap, either as the
 * first ready entry in weight-list order or by a weighted random draw between op content and ads.
 * Video uses sVedioMap the same way. Most view and show work is posted with runOnUiThread, and
 * lifecycle calls are forwarded to the adapters in sAdInterstitialList.
 */
package com.torrario.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrario.ad.adapter.AdInterface;
import com.torrario.ad.adapter.BannerAdapter;
import com.torrario.ad.adapter.ChartBoostAdapter;
import com.torrario.ad.adapter.FbBannerAdapter;
import com.torrario.ad.adapter.FbIntersitialAdapter;
import com.torrario.ad.adapter.VungleAdapter;
import com.torrario.ad.adapter.admob.AdMobBannerAdapter;
import com.torrario.ad.adapter.admob.AdMobMRectAdapter;
import com.torrario.ad.adapter.operation.LocalWeightStrategy;
import com.torrario.ad.adapter.operation.OpAdapter;
import com.torrario.ad.interstitial.ShowLogic;
import com.torrario.ad.interstitial.ShowLogicFacade;
import com.torrario.ad.json.AdInfo;
import com.torrario.ad.json.Weight.AdsWeight;
import com.torrario.ad.json.op.App;
import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.util.DateTimeUtil;
import com.torrario.ad.util.LogUtil;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.torrario.ad.view.MoreAppView;
import com.torrario.ad.view.QuitView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AdInst {
    private static final String TAG = "AdPlugin";

    public Activity mActivity;
    View mQuitView;
    View mMoreAppsView;   
	boolean mShowBanner;
    boolean mIsSmartBanner;
    protected AdPlugin.InterstitialShowLogic mInterstitialShowLogic;
    BannerAdapter mBannerAdapter;
    AdMobMRectAdapter mAdMobMRectAdapter;
        
    /**
     * Static, so it is shared by every AdInst and can be set or read without a reference to an
     * instance.
     */
    public static boolean sCancelInterstitial = false;
    
    /**
     * initConfig runs after the setup calls and reads the static config in UmengParamUtils. If
     * sAppInfo is still null at that point, only a bare quit view is built, with no banner,
     * rectangle ad or more-apps overlay.
     */
    public AdInst(Activity activity, boolean showBanner, boolean isSmartBanner) {
        showDebugInfo(activity);
        mActivity = activity;
        mShowBanner = showBanner;
        mIsSmartBanner = isSmartBanner;

        SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit() writes synchronously, so the open time in milliseconds is on disk under
        // "latest.open" before setup continues.
        mPrefer.edit().putLong("latest.open", System.currentTimeMillis()).commit();
        
        ResourceUtil.initCacheDir(activity);
        PhoneUtil.load(mActivity);
        UmengParamUtils.initUmengOnlineParam(mActivity);
        
        initConfig();                
    }
    
    /**
     * Maps a level to the two log flags: any value below 1 (0 or negative) turns both on, 1 or 2
     * keeps only DEBUG, and 3 or more turns both off.
     */
    public void setLogLevel(int level){
        if(level < 1){
            LogUtil.DEBUG = true;
            LogUtil.TIP = true;
        }else if(level < 3){
            LogUtil.DEBUG = true;
            LogUtil.TIP = false;
        }else{
            LogUtil.DEBUG = false;
            LogUtil.TIP = false;
        }
    }
    
    /**
     * Logs the app label, package name, target SDK and two manifest meta-data strings in one
     * block; a missing package is logged as an error instead of thrown.
     */
    private void showDebugInfo(Context context) {
        StringBuffer buffer = new StringBuffer();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            buffer.append("\r\n    App Name:").append(
                    appInfo.loadLabel(context.getPackageManager()));
            buffer.append("\r\n    Package Name:").append(appInfo.packageName);
            buffer.append("\r\n    android:targetSdkVersion:").append(
                    appInfo.targetSdkVersion);
            buffer.append("\r\n    Umeng ID:").append(
                    appInfo.metaData.getString("UMENG_APPKEY"));
            buffer.append("\r\n    Play Games App ID:").append(
                    appInfo.metaData.getString("com.google.android.gms.games.APP_ID"));

            buffer.append("\r\n    ----test-----:");
            buffer.append("\r\n    fb test:").append(false);

            LogUtil.i(buffer.toString());
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }
        
    /**
     * Every overlay is added at -1,-1, which is MATCH_PARENT in both directions, but starts GONE.
     * The quit view is added before the more-apps view, so the more-apps view is drawn on top of
     * it.
     */
    private void initConfig(){         
        if(UmengParamUtils.sAppInfo == null){
            mQuitView = initQuitView(null);
            mActivity.addContentView(mQuitView, new RelativeLayout.LayoutParams(-1,-1));            
        }        
        else{
            View mRectAdsView = initAdBanner(UmengParamUtils.sAppInfo.ads);
            if(UmengParamUtils.sOpInfo != null){
                // Op material is initialised before the more-apps view is created from the op app
                // list.
                ResourceUtil.initOpMaterial(mActivity, UmengParamUtils.sOpInfo);
                mMoreAppsView = initMoreAppsView(UmengParamUtils.sOpInfo.more);
            }
        
            mQuitView = initQuitView(mRectAdsView, mMoreAppsView != null);                        
            mActivity.addContentView(mQuitView, new RelativeLayout.LayoutParams(-1,-1));
            if(mMoreAppsView != null){
                mActivity.addContentView(mMoreAppsView, new RelativeLayout.LayoutParams(-1,-1));
            }
        }
    }
    
    /**
     * Scans every AdInfo; the last "admob" entry supplies both the banner id and the rectangle
     * adapter, and the last "fb" entry supplies the fb id. banner_ds picks the preference: 0 (also
     * the default when sAppInfoNew is null) tries admob first, 1 tries fb first, and any other
     * value leaves mBannerAdapter null. Example: entries admob/a1 and fb/f1 with ds 1 give
     * FbBannerAdapter(f1). Returns null when no admob entry exists.
     */
    private View initAdBanner(AdInfo[] ads) {        
        int ds = 0;
        if(UmengParamUtils.sAppInfoNew != null){
            ds = UmengParamUtils.sAppInfoNew.banner_ds;
        }
        
        LogUtil.i(TAG, "banner ds"+ ds);

        View mRectAdsView = null;
        String admobId = "";
        String fbId = "";
        for (AdInfo adInfo : ads) {
            if ("admob".equals(adInfo.ad)) {
                admobId = adInfo.id1;
                // A new rectangle adapter is built for each admob entry, and only the last one
                // stays in the field for onDestroy and the quit view.
                mAdMobMRectAdapter = new AdMobMRectAdapter(mActivity, adInfo.id1);
                mRectAdsView = mAdMobMRectAdapter.mAdBannerMRect;
            }
            
            if("fb".equals(adInfo.ad)){
                fbId = adInfo.id1;
            }
        }
        
        if(ds == 0){
            if(!TextUtils.isEmpty(admobId)){
                mBannerAdapter = new AdMobBannerAdapter(mActivity, mShowBanner, mIsSmartBanner, admobId);
            }else if(!TextUtils.isEmpty(fbId)) {
                mBannerAdapter = new FbBannerAdapter(mActivity, fbId);
            }    
        }else if(ds == 1){
            if(!TextUtils.isEmpty(fbId)) {
                mBannerAdapter = new FbBannerAdapter(mActivity, fbId);
            }else if(!TextUtils.isEmpty(admobId)){
                mBannerAdapter = new AdMobBannerAdapter(mActivity, mShowBanner, mIsSmartBanner, admobId);
            }
        }
        
        return mRectAdsView;
	}
		
    private View initQuitView(View mRectAdsView){
        return initQuitView(mRectAdsView, false);
    }
    
    /**
     * The layout is chosen from the orientation at build time only; the view is returned GONE and
     * is shown later through switchQuitViewInUIThread.
     */
    private View initQuitView(View mRectAdsView, boolean isMoreVisible) {
        View quitView;
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            quitView = QuitView.createAdQuitView(mRectAdsView, this, isMoreVisible);
        } else {
            quitView = QuitView.createAdQuitViewLandscape(mRectAdsView,  this, isMoreVisible);
        }
        
        quitView.setVisibility(View.GONE);
        return quitView;
    }
    
    private View initMoreAppsView(App[] more){
        View moreView = MoreAppView.createView(more, mActivity);
        moreView.setVisibility(View.GONE);
        return moreView;
    }
    
    /**
     * Does nothing when initAdBanner built no banner adapter, for example with no config or an
     * unmatched ds value.
     */
    public void setBannerPos(int bannerGravityInParent, int bannerAlign){
    	if(mBannerAdapter != null){
    		mBannerAdapter.setBannerPos(bannerGravityInParent, bannerAlign);
    	}
    }
    
    /**
     * When set, this logic replaces the strategy-based ShowLogic in
     * showInterstitialInCurrentThread.
     */
    public void setInterstitialShowLogic(AdPlugin.InterstitialShowLogic logic) {
        mInterstitialShowLogic = logic;
    }

    /**
     * Posting to the UI thread lets callers on any thread use this; the null check runs inside the
     * runnable.
     */
    public void hideBanner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(mBannerAdapter != null)
            		mBannerAdapter.hideBanner();
            }
        });
    }
    
    public void cancelInterstitial(){
        sCancelInterstitial = true;
    }

	public void showBanner() {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mBannerAdapter != null)
	            		mBannerAdapter.showBanner();
				}								
			});
		}
	
    /**
     * Walks ads_weight in listed order, skips entries with weight 0 or less and ids with no
     * adapter in the map, and returns the first ready adapter. With isLoad, each not-ready adapter
     * passed on the way gets load() on the calling thread. Example: b:5 not ready, c:3 ready loads
     * b and returns c. Returns null when the online weight or its interstitial part is missing.
     */
    private AdInterface getInterstialByOrder(boolean isLoad){
    	AdInterface ai = null;
        if(UmengParamUtils.sOnlineWeight == null || UmengParamUtils.sOnlineWeight.interstitial == null){
            return null;
        }
        
    	for(AdsWeight aw : UmengParamUtils.sOnlineWeight.interstitial.ads_weight){
    		if(aw.weight > 0){
    			ai = UmengParamUtils.sInterstitialMap.get(aw.id);
    			if(ai != null){
		    		if(ai.isReady()){
		    			return ai;
		    		}else{
		    			if(isLoad){
		    				ai.load();
		    			}
		    		}
    			}
    		}
    	}
    	
    	return null;
    }
	
    /**
     * Chooses between the op and ad pools. With no interstitial weight online only op content is
     * offered; with no op info only ads are offered; outside the op date window ads are offered.
     */
    private AdInterface selectInterstial() {
        AdInterface ai = null;

        if (UmengParamUtils.sOnlineWeight == null || UmengParamUtils.sOnlineWeight.interstitial == null) {
            LogUtil.i(TAG, "online weight data is wrong, show mine");
            return selectOpInterstial();
        }

        if (UmengParamUtils.sOpInfo == null) {
            LogUtil.i(TAG, "OP not ready, AD selected");
            return selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
        }

        // If either date fails to parse, the error is logged and the weighted op/ad draw below
        // runs as if inside the window.
        try {
            Calendar opStartDate = DateTimeUtil.toCalendar(UmengParamUtils.sOpInfo.interstitial.start);
            Calendar opEndDate = DateTimeUtil.toCalendar(UmengParamUtils.sOpInfo.interstitial.end);
            Calendar now = Calendar.getInstance();
            // A current time exactly equal to start or end counts as outside the window.
            if (now.after(opStartDate) == false || now.before(opEndDate) == false) {
                LogUtil.i(TAG, "interstial time is over, ad instead!");
                return selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
            }
        } catch (ParseException e) {
            LogUtil.e(TAG, e.getMessage());
        }

        // Example: op 3 and ad 7 give total 10; a random value of 0 to 2 tries op first (30%), and
        // 3 to 9 tries ads first. Each branch falls back to the other pool when its first choice
        // yields null.
        int total = UmengParamUtils.sOnlineWeight.interstitial.op
                + UmengParamUtils.sOnlineWeight.interstitial.ad;
        // Returning here also keeps nextInt from receiving 0, which throws
        // IllegalArgumentException.
        if (total == 0) {
            return null;
        }
        int random = new Random().nextInt(total);
        if (random < UmengParamUtils.sOnlineWeight.interstitial.op) {
            ai = selectOpInterstial();
            if (ai == null) {
                ai = selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
            }
        } else {
            ai = selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
            if (ai == null) {
                ai = selectOpInterstial();
            }
        }

        return ai;
    }

    public AdInterface selectOpInterstial(){
        return selectOpInterstial(false);        
    }
    
    /**
     * The adapter for each content id is created once and cached in sInterstitialMap, so later
     * picks of the same content reuse it. Readiness is not checked here; callers test isReady
     * themselves.
     */
    public AdInterface selectOpInterstial(boolean isSplash){
        // strategy 2 is used for the splash interstitial
        Interstitial.Content content = LocalWeightStrategy.getInst().selectAd(isSplash ? 
                                                                 2 : 
                                                                 UmengParamUtils.getInterstitialWeightStrategy());
        AdInterface ai = null;
        if (content != null) {
            ai = UmengParamUtils.sInterstitialMap.get(content.id);
            if(ai == null){
                ai = new OpAdapter(mActivity, content);
                UmengParamUtils.sInterstitialMap.put(content.id, ai);
            }            
        }else{
            LogUtil.i(TAG, "No op available");
        }                      

        return ai;
    }

    // 从 AdsWeight[] 里随机抽取一个有效值
    private AdsWeight selectRandomAd(AdsWeight[] adsWeightArray) {
        int totalWeight = 0;
        for (AdsWeight adWeight : adsWeightArray) {
            if (UmengParamUtils.sInterstitialMap.get(adWeight.id) != null) {
                totalWeight += adWeight.weight;
            }
        }

        if (totalWeight > 0) {
            int random = new Random().nextInt(totalWeight);
            for (AdsWeight adWeight : adsWeightArray) {
                if (UmengParamUtils.sInterstitialMap.get(adWeight.id) == null) {
                    continue;
                }

                if (random < adWeight.weight) {
                    return adWeight;
                }
                random -= adWeight.weight;
            }
        }

        return null;
    }

    /**
     * When the drawn adapter is not ready, its load is posted to the UI thread and the draw
     * repeats without that entry (matched by reference). Each retry removes one entry, so
     * recursion ends by the time one entry is left. Example: from a, b, c with b drawn and not
     * ready, b loads and the draw repeats over a and c. A single not-ready entry gives null after
     * its load is queued.
     */
    private AdInterface selectAdInterstial(AdsWeight[] adsWeightArray) {
        AdInterface selectedAd = null;

        AdsWeight selectedAdsWeight = selectRandomAd(adsWeightArray);
        if (selectedAdsWeight == null) {
            return null;
        }

        selectedAd = UmengParamUtils.sInterstitialMap.get(selectedAdsWeight.id);
        if (selectedAd == null) {
            return null;
        }

        if (!selectedAd.isReady()) {
            final AdInterface ai = selectedAd;
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    ai.load();
                }
            });

            int newAdsCount = adsWeightArray.length - 1;
            if (newAdsCount <= 0) {
                return null;
            }

            AdsWeight[] newAdsWeightArray = new AdsWeight[newAdsCount];
            int i = 0;
            for (AdsWeight adsWeight : adsWeightArray) {
                if (adsWeight != selectedAdsWeight) {
                    newAdsWeightArray[i] = adsWeight;
                    i++;
                }
            }

            selectedAd = selectAdInterstial(newAdsWeightArray);
        }

        return selectedAd;
    }
	
    /**
     * Returns 0 once a ready op adapter's splash show is posted, and -1 when the splash switch is
     * off, op info is missing, or no ready op content exists. Strategy 2 is used through
     * selectOpInterstial(true).
     */
    public int showSplashInterstitial() {
        if(!UmengParamUtils.isShowSplash()){
            LogUtil.i(TAG, "splash switch is off!");
            return -1;
        }
        
        if(UmengParamUtils.sOpInfo == null){
            LogUtil.i(TAG, "OP not ready");
            return -1;
        }

        final OpAdapter insterstial = (OpAdapter) selectOpInterstial(true);
        if (insterstial != null && insterstial.isReady()) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // sAppInfoNew.splash is read when the runnable runs on the UI thread, not at
                    // selection time.
                    insterstial.showSplash(UmengParamUtils.sAppInfoNew.splash);
                }
            });
            return 0;
        }

        return -1;
    }

    public int showInterstitial() {
        return showInterstitial(null);
    }

	/**
	 * Always returns 0, because gating and selection happen later on the UI thread; the result
	 * says nothing about whether anything was shown.
	 */
	public int showInterstitial(final String location) {
		     mActivity.runOnUiThread(new Runnable() {
                   public void run() {
                       showInterstitialInCurrentThread(location);
                   }
             });

	        return 0;
	}

	/**
	 * Not-ready picks, including freshly built op adapters, become null here, so callers get
	 * either a showable adapter or nothing.
	 */
	public AdInterface getInterstitial(final String location) {
        AdInterface insterstial = selectInterstial();
        if (insterstial != null && insterstial.isReady() == false) {
            insterstial = null;
        }

        return insterstial;
	}

	/**
	 * Gates in order: the global switch, then the custom logic if one is set, or else the
	 * ShowLogic for the configured display strategy, then selection. The show is posted again even
	 * when this already runs on the UI thread, so it happens in a later pass of the message loop.
	 */
	public void showInterstitialInCurrentThread(String location){
         if(!UmengParamUtils.isShowInterstitial()){
             LogUtil.i(TAG, "interstitail switch is off!");
             return ;
         }
		
         if (mInterstitialShowLogic != null) {
             if (false == mInterstitialShowLogic.isShowTime(location)) {
                 return ;
             }
         }else{
             ShowLogic showLogic = ShowLogicFacade.getShowLogic(UmengParamUtils.getInterstitialDisplayStrategy());         
             if(!showLogic.isShowTime(location)){
                 LogUtil.i(TAG, "it is not show time, wait next call");
                 return ;
             }
         }

         AdInterface insterstial = getInterstitial(location);
         if(insterstial != null && insterstial.isReady()){
             final AdInterface ai = insterstial;
             mActivity.runOnUiThread(new Runnable() {
                 public void run() {
                     ai.show(null);
                 }
             });
         }
	}
	
    /**
     * Uses the ordered lookup without loading, so it starts no loads. Its answer can differ from
     * showInterstitial, which uses the weighted op/ad draw instead.
     */
    public boolean canShowInterstitial() {
        AdInterface insterstial = getInterstialByOrder(false);
        return insterstial != null && insterstial.isReady();
    }
	
	/**
	 * Uses the ordered lookup with loading. true means a show was posted, not that it finished; on
	 * failure the listener gets onShowFinish(0) at once on the calling thread.
	 */
	public boolean showInterstitialAd(final AdPlugin.adShowListener listener)
	{
		boolean bRet = true;
		AdInterface ad = getInterstialByOrder(true);
		if (ad != null)
		{
			final AdInterface ai = ad;
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					ai.show(listener);
				}
			});
		}
		else
		{
			bRet = false;
			if (listener != null)
			{
				listener.onShowFinish(0);
			}
		}
		
		return bRet;
	}
	
	/**
	 * Same ordered walk as getInterstialByOrder, over the vedio weights and sVedioMap.
	 */
	private AdInterface getVideoByOrder(boolean isLoad){
    	AdInterface ai = null;
        if(UmengParamUtils.sOnlineWeight == null || UmengParamUtils.sOnlineWeight.vedio == null){
            return null;
        }
        
    	for(AdsWeight aw : UmengParamUtils.sOnlineWeight.vedio.ads_weight){
    		if(aw.weight > 0){
    			ai = UmengParamUtils.sVedioMap.get(aw.id);
    			if(ai != null){
		    		if(ai.isReady()){
		    			return ai;
		    		}else{
		    			if(isLoad){
		    				ai.load();
		    			}
		    		}
    			}
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Only ready adapters enter the draw, and not-ready ones get load() on the calling thread.
     * Ready adapters are stored keyed by their weight as text, and the draw walks those keys in
     * HashMap order. Example: weights 2 and 5 give sum 7; a draw below the first key's weight
     * picks it, or else that weight is subtracted before the next key is checked.
     */
    private AdInterface getVideoAdByWeight(){
        AdInterface vedioAd = null;
        
        if(UmengParamUtils.sOnlineWeight == null || UmengParamUtils.sOnlineWeight.vedio == null || UmengParamUtils.sOnlineWeight.vedio.ads_weight == null){
            return null;
        }
        
        Map <String, AdInterface> tmp = new HashMap<String, AdInterface>();
        int sum = 0;
        for(AdsWeight aw : UmengParamUtils.sOnlineWeight.vedio.ads_weight){
            AdInterface ad = UmengParamUtils.sVedioMap.get(aw.id);
            if(ad != null){
                if(ad.isReady()){     
                    sum += aw.weight;
                    tmp.put(Integer.toString(aw.weight), ad);            
                }else{
                    ad.load();
                }
            }
        }
        
        // 随机数
        if(sum > 0){
            Random rand = new Random();
            int vedioW  = rand.nextInt(sum);
            for(String key : tmp.keySet()){              
                if(vedioW < Integer.parseInt(key)){
                    vedioAd = tmp.get(key);
                    break;
                }else{
                    vedioW -= Integer.parseInt(key);
                }
            }
            return vedioAd;
        }
        
        return vedioAd;
    }
    
    /**
     * The vedio_on switch is enforced only when sAppInfoNew exists; with no new-style config, any
     * ready video in order allows a show. No loads are started.
     */
    public boolean canShowVideo(){
        
        if(UmengParamUtils.sAppInfoNew != null && UmengParamUtils.sAppInfoNew.vedio_on != 1){
            return false;
        }
        
        AdInterface vedioAd = getVideoByOrder(false);
        if(vedioAd != null){
            return true;
        }
        
        return false;
    }
    
	/**
	 * Unlike the interstitial path, show runs on the calling thread and its own boolean is
	 * returned. The listener gets onShowFinish(0) when the switch is off or no video is ready.
	 */
	public boolean showVideoAd(AdPlugin.adShowListener listener){
        
		if(UmengParamUtils.sAppInfoNew != null && UmengParamUtils.sAppInfoNew.vedio_on != 1){
                  if(listener != null){
                      listener.onShowFinish(0);
                  }
                  return false;
              }
        
		AdInterface vedioAd = getVideoByOrder(true);
          if(vedioAd != null){
              return vedioAd.show(listener);
          }
		
          if(listener != null){
              listener.onShowFinish(0);
          }

		return false;
	}	
    
    /**
     * Lifecycle forwarding reaches only the adapter types tested for in sAdInterstitialList; every
     * other adapter ignores the call.
     */
    public void onStart() {
        for (AdInterface adVender : UmengParamUtils.sAdInterstitialList) {
            if (adVender instanceof ChartBoostAdapter) {
                ((ChartBoostAdapter) adVender).onStart();
            }
        }
    }

    public void onResume() {
        for (AdInterface adVender : UmengParamUtils.sAdInterstitialList) {
            if (adVender instanceof VungleAdapter) {
                ((VungleAdapter) adVender).onResume();
            }
        }
    }

    public void onPause() {
        for (AdInterface adVender : UmengParamUtils.sAdInterstitialList) {
            if (adVender instanceof VungleAdapter) {
                ((VungleAdapter) adVender).onPause();
            }
        }
    }

    public void onStop() {
        for (AdInterface adVender : UmengParamUtils.sAdInterstitialList) {
            if (adVender instanceof ChartBoostAdapter) {
                ((ChartBoostAdapter) adVender).onStop();
            }
        }
    }

    /**
     * Each type is tested independently, so an adapter matching several checks would get onDestroy
     * from each.
     */
    public void onDestroy() {
        for (AdInterface adVender : UmengParamUtils.sAdInterstitialList) {
            if (adVender instanceof ChartBoostAdapter) {
                ((ChartBoostAdapter) adVender).onDestroy();
            }

            if (adVender instanceof AdMobBannerAdapter) {
                ((AdMobBannerAdapter) adVender).onDestroy();
            }

            if (adVender instanceof AdMobMRectAdapter) {
                ((AdMobMRectAdapter) adVender).onDestroy();
            }

            if (adVender instanceof FbIntersitialAdapter) {
                ((FbIntersitialAdapter) adVender).onDestroy();
            }

            if (adVender instanceof FbBannerAdapter) {
                ((FbBannerAdapter) adVender).onDestroy();
            }
        }
    }
    
	/**
	 * Works as a three-state toggle: a hidden quit view is shown; otherwise an open more-apps
	 * overlay is hidden while the quit view stays up; otherwise the quit view is hidden. Example:
	 * with both views visible, one call closes more-apps and the next closes the quit view.
	 */
	public void switchQuitViewInUIThread(){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(View.GONE == mQuitView.getVisibility()){
					mQuitView.setVisibility(View.VISIBLE);
				}else if(mMoreAppsView != null && View.GONE != mMoreAppsView.getVisibility()){
					mMoreAppsView.setVisibility(View.GONE);
				}else{
					mQuitView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Does nothing when no op info existed at construction, because no overlay was built.
	 */
	public void showMoreApps() {
		if(mMoreAppsView != null){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mMoreAppsView.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
    /**
     * The chartboost adapter gets the first chance to handle the press; only if it declines does
     * the quit view toggle. Always returns true, so callers treat every back press as consumed.
     */
    public boolean onBackPressed() {
        boolean isChartBoostDealed = false;
        if (UmengParamUtils.sInterstitialMap.get("chartboost") != null) {
            ChartBoostAdapter chartBoost = (ChartBoostAdapter) UmengParamUtils.sInterstitialMap.get("chartboost");
            isChartBoostDealed = chartBoost.onBackPressed();
        }

        if (!isChartBoostDealed) {
            switchQuitViewInUIThread();
        }

        return true;
    }
}
