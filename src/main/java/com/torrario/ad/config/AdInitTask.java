package com.torrario.ad.config;

import android.app.Activity;

import com.torrario.ad.adapter.admob.AdmobAdapter;
import com.torrario.ad.adapter.ApplovinAdapter;
import com.torrario.ad.adapter.ChartboostAdapter;
import com.torrario.ad.adapter.FacebookInterstitialAdapter;
import com.torrario.ad.adapter.UnityAdapter;
import com.torrario.ad.adapter.VungleAdapter;
import com.torrario.ad.json.AdInfo;

/**
 * Creates ad network adapters from the config list; meant to run on the UI thread.
 */
final class AdInitTask implements Runnable {
    final Activity activity;
    final AdInfo[] ads;

    AdInitTask(Activity activity, AdInfo[] ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public final void run() {
        for(AdInfo adInfo : ads){
            // Only the interstitial map is checked, so a repeated video network entry adds another
            // adapter on each reload.
            if(UmengConfigUtils.interstitialNetworkMap.containsKey(adInfo.ad)) {
                Logger.warn("UmengParamUtils", adInfo.ad + " is already initialized!");
                continue;
            }

            Logger.debug("UmengParamUtils", "[" + adInfo.ad + "] config found, start check valid!");

            // The id fields are assumed non-null; a missing id throws NullPointerException and
            // stops the rest of the loop.
            if("admob".equals(adInfo.ad) && !adInfo.id2.isEmpty()) {
                AdmobAdapter adapter = new AdmobAdapter(activity, adInfo.id2);
                UmengConfigUtils.interstitialNetworks.add(adapter);
                UmengConfigUtils.interstitialNetworkMap.put(adInfo.ad, adapter);
                Logger.info("UmengParamUtils", "[" + adInfo.ad + "] initialize success!");
            }
            else if("chartboost".equals(adInfo.ad) && !adInfo.id1.isEmpty() && !adInfo.id2.isEmpty()) {
                ChartboostAdapter adapter = new ChartboostAdapter(activity, adInfo.id1, adInfo.id2);
                UmengConfigUtils.interstitialNetworks.add(adapter);
                UmengConfigUtils.interstitialNetworkMap.put(adInfo.ad, adapter);
                Logger.info("UmengParamUtils", "[" + adInfo.ad + "] initialize success!");
            }
            else if("fb".equals(adInfo.ad) &&
                    (!adInfo.id2.isEmpty())) {
                FacebookInterstitialAdapter adapter = new FacebookInterstitialAdapter(activity, adInfo.id2);
                UmengConfigUtils.interstitialNetworks.add(adapter);
                UmengConfigUtils.interstitialNetworkMap.put(adInfo.ad, adapter);
            }
            else if("unity".equals(adInfo.ad) && !adInfo.id1.isEmpty()) {
                UnityAdapter adapter = new UnityAdapter(activity, adInfo.id1);
                UmengConfigUtils.videoNetworks.add(adapter);
                UmengConfigUtils.videoNetworkMap.put(adInfo.ad, adapter);
            }
            else if("applovin".equals(adInfo.ad)) {
                ApplovinAdapter adapter = new ApplovinAdapter(activity);
                UmengConfigUtils.videoNetworks.add(adapter);
                UmengConfigUtils.videoNetworkMap.put(adInfo.ad, adapter);
            }
            else if("vungle".equals(adInfo.ad) && !adInfo.id1.isEmpty()) {
                VungleAdapter adapter = new VungleAdapter(activity, adInfo.id1);
                UmengConfigUtils.videoNetworks.add(adapter);
                // The lifecycle calls walk interstitialNetworks; Vungle hears resume and pause there.
                UmengConfigUtils.interstitialNetworks.add(adapter);
                UmengConfigUtils.videoNetworkMap.put(adInfo.ad, adapter);
            }
            else {
                Logger.info("UmengParamUtils", "[" + adInfo.ad + "] is invalid, do not initialized!");
            }
        }
    }
}
