/*
 * Vungle publisher wrapper over the VunglePub singleton. The constructor initializes it with an
 * app id, enables sound and auto-rotation in the global ad config and installs a VungleListener.
 * show stores the callback and plays an ad, and the listener reports the result when playback
 * ends.
 */
package com.torrario.ad.adapter;

import android.app.Activity;

import com.torrario.ad.AdPlugin;
import com.torrario.ad.config.Logger;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

public final class VungleAdapter implements AdAdapter {
    private static final String TAG = "VungleAdapter";
    private Activity activity;
    AdPlugin.adShowListener listener;

    public VungleAdapter(Activity activity, String uid) {
        this.activity = activity;
        if (uid == null || uid.isEmpty()) {
            // Used when the app id is null or empty.
            uid = "YOUR_VUNGLE_APP_ID";
        }
        Logger.info("VungleAdapter", " init uid:" + uid);
        VunglePub.getInstance().init(this.activity, uid);
        // The global config applies to each playAd call, since show passes no per-ad config.
        AdConfig globalAdConfig = VunglePub.getInstance().getGlobalAdConfig();
        globalAdConfig.setSoundEnabled(true);
        globalAdConfig.setOrientation(Orientation.autoRotate);
        VunglePub.getInstance().setEventListeners(new VungleListener(this));
    }

    @Override
    public final boolean isReady() {
        return VunglePub.getInstance().isAdPlayable();
    }

    @Override
    public final boolean show(AdPlugin.adShowListener listener) {
        Logger.info("VungleAdapter", " playAd");
        this.listener = listener;
        VunglePub.getInstance().playAd();
        // Returns true without checking isReady; VungleListener reports the result.
        return true;
    }

    @Override
    public final boolean load() {
        // Sends no request and returns false.
        return false;
    }
}
