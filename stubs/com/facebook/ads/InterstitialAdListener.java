// Stand-in for the Facebook Audience Network interstitial callbacks (not the real SDK).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
