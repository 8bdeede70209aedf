/*
 * Keeps an activity, an int code and a UUID, and passes all three to a static activity method when
 * run.
 */
package com.applovin.adview;

import java.util.UUID;

class g implements Runnable {
	final AppLovinInterstitialActivity c;
	final int a;
	final UUID b;

	g(AppLovinInterstitialActivity activity, int code, UUID adUuid) {
		this.c = activity;
		this.a = code;
		this.b = adUuid;
	}

	@Override
	public void run() {
		AppLovinInterstitialActivity.access$2100(this.c, this.a,
				this.b);
	}
}
