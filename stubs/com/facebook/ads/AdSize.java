// Stand-in for the Facebook Audience Network banner sizes (not the real SDK): full width, 50 dp.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
