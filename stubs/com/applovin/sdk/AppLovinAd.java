// Stand-in for an AppLovin ad (not the real SDK).
package com.applovin.sdk;

public interface AppLovinAd {
}
