/*
 * When run, reads a long from the held ao through h() and passes it, with b.H and false, to an
 * activity method.
 */
package com.applovin.adview;

import com.applovin.impl.adview.ao;

class i implements Runnable {
	final AppLovinInterstitialActivity b;
	final ao a;

	i(AppLovinInterstitialActivity activity, ao adView) {
		this.b = activity;
		this.a = adView;
	}

	@Override
	public void run() {
		long delayMs = this.a.h();
		AppLovinInterstitialActivity.access$2200(this.b, b.H,
				false, delayMs);
	}
}
