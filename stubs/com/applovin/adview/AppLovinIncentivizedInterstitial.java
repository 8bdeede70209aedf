// Stand-in for the AppLovin rewarded video (not the real SDK): preload makes a video ready at once;
// show logs, clears that and hides the video as a player would. The reward and playback listeners
// of the real show are not modelled: the code passes null for both.
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public final class AppLovinIncentivizedInterstitial {
    private final AppLovinAd ad = new AppLovinAd() {
    };
    private boolean ready;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        // Ready at once, unlike AppLovin, which loads the video over the network first.
        ready = true;
        listener.adReceived(ad);
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    public void show(Context context, Object rewardListener, Object playbackListener,
            AppLovinAdDisplayListener displayListener) {
        Log.i("AppLovin", "show");
        if (!ready) {
            return;
        }
        ready = false;
        displayListener.adDisplayed(ad);
        displayListener.adHidden(ad);
    }
}
