// Stand-in for the Chartboost SDK's logging levels (not the real SDK).
package com.chartboost.sdk.Libraries;

public final class CBLogging {
    public enum Level {
        /**
         * Chartboost also defines NONE and INTEGRATION.
         */
        ALL
    }
}
