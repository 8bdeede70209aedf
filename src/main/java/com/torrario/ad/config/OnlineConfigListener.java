/*
 * Callback that fetchOnlineConfig registers: when an online config update delivers non-null data,
 * it re-runs UmengConfigUtils.loadConfigs with the context it was built with, and null data is
 * only logged.
 */
package com.torrario.ad.config;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

final class OnlineConfigListener implements UmengOnlineConfigureListener{

    final Context context;

    OnlineConfigListener(Context context){
        this.context = context;
    }

    @Override
    public final void onDataReceived(JSONObject data) {
        Logger.debug("UmengParamUtils", "onDataReceived, new data: " + (data == null ? "null" : data.toString()));
        if(data != null) {
            UmengConfigUtils.loadConfigs(context);
        }
    }
}
