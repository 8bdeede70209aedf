package com.torrario.ad.config;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

/**
 * Reloads all configs whenever the online service reports new data; a null payload is ignored.
 */
final class OnlineConfigListener implements UmengOnlineConfigureListener{

    final Context context;

    OnlineConfigListener(Context context){
        this.context = context;
    }

    @Override
    public final void onDataReceived(JSONObject paramJSONObject) {
        Logger.debug("UmengParamUtils", "onDataReceived, new data: " + (paramJSONObject == null ? "null" : paramJSONObject.toString()));
        if(paramJSONObject != null) {
            UmengConfigUtils.loadConfigs(context);
        }
    }
}
