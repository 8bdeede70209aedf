/*
 * Registers one ad adapter for each usable entry of the parsed ad list in the shared static lists
 * and maps on UmengConfigUtils. loadConfigs posts this task to the UI thread through
 * Activity.runOnUiThread. Each entry's ad key picks the adapter type and the ids it must have.
 * Interstitial types go into interstitialNetworks and interstitialNetworkMap, and video types go
 * into videoNetworks and videoNetworkMap. A key already present in either map is skipped, so
 * running the task again after a config reload adds nothing for networks it has already set up.
 */
package com.torrario.ad.config;

import android.app.Activity;
import android.text.TextUtils;

import com.torrario.ad.adapter.admob.AdmobAdapter;
import com.torrario.ad.adapter.ApplovinAdapter;
import com.torrario.ad.adapter.ChartboostAdapter;
import com.torrario.ad.adapter.FacebookInterstitialAdapter;
import com.torrario.ad.adapter.UnityAdapter;
import com.torrario.ad.adapter.VungleAdapter;
import com.torrario.ad.json.AdInfo;

final class AdInitTask implements Runnable {
    final Activity activity;
    final AdInfo[] ads;

    AdInitTask(Activity activity, AdInfo[] ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public final void run() {
        // Entries are handled in array order, so the order of the adapter lists follows the order
        // of the ads array.
        for(AdInfo adInfo : ads){
            // A network already in either map keeps its adapter across reloads.
            if(UmengConfigUtils.interstitialNetworkMap.containsKey(adInfo.ad) ||
                    UmengConfigUtils.videoNetworkMap.containsKey(adInfo.ad)) {
                // A key repeated later in the same array also ends up here, but only if its first
                // occurrence was valid and was put into a map.
                Logger.warn("UmengParamUtils", adInfo.ad + " is already initialized!");
                continue;
            }

            Logger.debug("UmengParamUtils", "[" + adInfo.ad + "] config found, start check valid!");

            // An entry that lacks an id it needs is skipped as invalid.
            if("admob".equals(adInfo.ad) && !TextUtils.isEmpty(adInfo.id2)) {
                AdmobAdapter adapter = new AdmobAdapter(activity, adInfo.id2);
                UmengConfigUtils.interstitialNetworks.add(adapter);
                UmengConfigUtils.interstitialNetworkMap.put(adInfo.ad, adapter);
                Logger.info("UmengParamUtils", "[" + adInfo.ad + "] initialize success!");
            }
            else if("chartboost".equals(adInfo.ad) && !TextUtils.isEmpty(adInfo.id1) &&
                    !TextUtils.isEmpty(adInfo.id2)) {
                ChartboostAdapter adapter = new ChartboostAdapter(activity, adInfo.id1, adInfo.id2);
                UmengConfigUtils.interstitialNetworks.add(adapter);
                UmengConfigUtils.interstitialNetworkMap.put(adInfo.ad, adapter);
                Logger.info("UmengParamUtils", "[" + adInfo.ad + "] initialize success!");
            }
            else if("fb".equals(adInfo.ad) &&
                    (!TextUtils.isEmpty(adInfo.id2))) {
                FacebookInterstitialAdapter adapter = new FacebookInterstitialAdapter(activity, adInfo.id2);
                UmengConfigUtils.interstitialNetworks.add(adapter);
                UmengConfigUtils.interstitialNetworkMap.put(adInfo.ad, adapter);
            }
            else if("unity".equals(adInfo.ad) && !TextUtils.isEmpty(adInfo.id1)) {
                UnityAdapter adapter = new UnityAdapter(activity, adInfo.id1);
                UmengConfigUtils.videoNetworks.add(adapter);
                UmengConfigUtils.videoNetworkMap.put(adInfo.ad, adapter);
            }
            else if("applovin".equals(adInfo.ad)) {
                ApplovinAdapter adapter = new ApplovinAdapter(activity);
                UmengConfigUtils.videoNetworks.add(adapter);
                UmengConfigUtils.videoNetworkMap.put(adInfo.ad, adapter);
            }
            else if("vungle".equals(adInfo.ad) && !TextUtils.isEmpty(adInfo.id1)) {
                VungleAdapter adapter = new VungleAdapter(activity, adInfo.id1);
                UmengConfigUtils.videoNetworks.add(adapter);
                // The lifecycle calls walk interstitialNetworks; Vungle hears resume and pause there.
                UmengConfigUtils.interstitialNetworks.add(adapter);
                // Only videoNetworkMap gets this key, which is still enough for the duplicate
                // check above.
                UmengConfigUtils.videoNetworkMap.put(adInfo.ad, adapter);
            }
            else {
                // Reached for unknown keys and for known keys that lack an id they need; nothing
                // is registered.
                Logger.info("UmengParamUtils", "[" + adInfo.ad + "] is invalid, do not initialized!");
            }
        }
    }
}
