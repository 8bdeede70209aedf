/*
 * Display listener for one interstitial activity: on display it stores the ad in the activity's g
 * field and forwards it unless i is set; on hide it forwards the ad.
 */
package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class k implements AppLovinAdDisplayListener {
	final AppLovinInterstitialActivity a;

	k(AppLovinInterstitialActivity activity) {
		this.a = activity;
	}

	@Override
	public void adDisplayed(AppLovinAd ad) {
		a.g = (AppLovinAdImpl) ad;

		if (!a.i) {
			AppLovinInterstitialActivity.access$2700(a, ad);
		}
	}

	@Override
	public void adHidden(AppLovinAd ad) {
		AppLovinInterstitialActivity.access$2300(a, ad);
	}
}
