package com.torrario.ad.config;

import android.util.Log;

/**
 * Writes the plugin's messages to the Android log; messages without a tag go under "AdPlugin".
 */
public abstract class Logger {

    private static final String TAG = "AdPlugin";

    public static void log(String tag, String msg) {
        // String.valueOf writes a null message as "null", since Log rejects a null message. log
        // and info write at the same level.
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
