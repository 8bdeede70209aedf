/*
 * When run, reads a long from the held ao through g() and passes it, with b.H and true, to an
 * activity method.
 */
package com.applovin.adview;

import com.applovin.impl.adview.ao;

class h implements Runnable {
	final AppLovinInterstitialActivity b;
	final ao a;

	h(AppLovinInterstitialActivity activity, ao adView) {
		this.b = activity;
		this.a = adView;
	}

	@Override
	public void run() {
		long delayMs = this.a.g();
		AppLovinInterstitialActivity.access$2200(this.b, b.H,
				true, delayMs);
	}
}
