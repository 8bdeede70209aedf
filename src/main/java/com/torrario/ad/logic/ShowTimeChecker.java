/*
 * Decides whether an interstitial call may show an ad. Under strategy 1 a static counter, shared
 * by all instances, counts calls and resets when it reaches the configured count. forceShow
 * bypasses both strategies without touching the counter.
 */
package com.torrario.ad.logic;

import com.torrario.ad.AdManager;
import com.torrario.ad.AdPlugin;
import com.torrario.ad.config.UmengConfigUtils;

/**
 * The interstitial display strategy: 0 every call is show time, 1 every interstitial_count-th
 * call. AdManager.forceShow makes any call show time.
 */
public final class ShowTimeChecker implements AdPlugin.InterstitialShowLogic {

    /**
     * Static, so building a new checker does not restart the count.
     */
    private static int calls = 0;
    private final int displayStrategy;

    private ShowTimeChecker(int displayStrategy) {
        this.displayStrategy = displayStrategy;
    }

    public static ShowTimeChecker of(int displayStrategy) {
        return new ShowTimeChecker(displayStrategy);
    }

    @Override
    public boolean isShowTime(String couldShowAt) {
        if (AdManager.forceShow) {
            return true;
        }
        if (displayStrategy == 1) {
            calls++;
            // With interstitial_count 3, calls 1 and 2 return false and call 3 returns true and
            // resets, so every third call shows; a count of 1 or less shows on every call.
            if (calls < UmengConfigUtils.getInterstitialCount()) {
                return false;
            }
            calls = 0;
        }
        // Any strategy other than 1 shows on every call.
        return true;
    }
}
