// Stand-in for the AppLovin SDK's load callbacks (not the real SDK).
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
