// Stand-in for the Chartboost SDK's errors (not the real SDK).
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {
        /**
         * Chartboost defines many more impression errors.
         */
        NO_AD_FOUND
    }
}
