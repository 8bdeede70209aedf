// Stand-in for the analytics agent and its online parameters (not the real SDK).
// The parameters live in the preferences file PARAMS_FILE, where the service would have put them:
// one string a key (online_weight, app_info_en, app_info_new, op_file_en).
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.util.Map;

public class MobclickAgent {
    public static final String PARAMS_FILE = "umeng_online_params";
    private static final String TAG = "MobclickAgent";
    private static UmengOnlineConfigureListener listener;

    private static SharedPreferences params(Context context) {
        return context.getSharedPreferences(PARAMS_FILE, Context.MODE_PRIVATE);
    }

    public static String getConfigParams(Context context, String key) {
        return params(context).getString(key, "");
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener l) {
        listener = l;
    }

    /** Hands the listener the stored parameters, as the service does when its answer arrives. */
    public static void updateOnlineConfig(Context context) {
        Map<String, ?> all = params(context).getAll();
        if (listener != null) {
            listener.onDataReceived(all.isEmpty() ? null : new JSONObject(all));
        }
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    /**
     * Only logs; the real agent records the event for sending.
     */
    public static void onEvent(Context context, String event) {
        Log.i(TAG, "onEvent " + event);
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        Log.i(TAG, "onEvent " + event + " " + values);
    }
}
