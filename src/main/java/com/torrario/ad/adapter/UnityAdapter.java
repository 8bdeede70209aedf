/*
 * Unity Ads wrapper over the SDK's static API. The constructor initializes it with a game id and a
 * UnityListener. show stores the callback the listener uses when playback finishes.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.config.Logger;
import com.unity3d.ads.UnityAds;

public final class UnityAdapter implements AdAdapter {
    private Activity activity;
    AdPlugin.adShowListener listener;

    public UnityAdapter(Activity activity, String uid) {
        this.activity = activity;
        if (uid == null || uid.isEmpty()) {
            // Used when the game id is null or empty.
            uid = "YOUR_UNITY_GAME_ID";
        }
        Logger.info("UnityAdapter", " init uid:" + uid);
        UnityAds.initialize(activity, uid, new UnityListener(this));
    }

    @Override
    public final boolean isReady() {
        return UnityAds.isReady();
    }

    @Override
    public final boolean show(AdPlugin.adShowListener listener) {
        Logger.info("UnityAdapter", " show ");
        this.listener = listener;
        UnityAds.show(this.activity);
        // Returns true without checking isReady; UnityListener reports completion.
        return true;
    }

    @Override
    public final boolean load() {
        // Sends no request and returns true.
        return true;
    }
}
