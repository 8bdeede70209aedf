// Stand-in for AdMob's ad callbacks (not the real SDK).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
