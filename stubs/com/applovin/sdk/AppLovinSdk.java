// Stand-in for the AppLovin SDK's start (not the real SDK).
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinSdk {
    public static void initializeSdk(Context context) {
        Log.i("AppLovin", "initializeSdk");
    }
}
