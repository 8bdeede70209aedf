/*
 * Keeps the app's online configuration in static fields and builds the ad adapter registries from
 * it. loadConfigs reads four parameters from MobclickAgent and parses each with Gson. It then
 * posts AdInitTask to fill the adapter lists and maps, and decides whether AdFileManager should
 * refresh the op file. refreshConfig runs loadConfigs on the values MobclickAgent holds now and
 * then asks for an update, after which OnlineConfigListener calls loadConfigs again. The getters
 * return fixed defaults until appInfoNew or opFile has been parsed.
 */
package com.torrario.ad.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.common.GamerUtils;
import com.torrario.ad.adapter.AdAdapter;
import com.torrario.ad.adapter.op.OpConfigStore;
import com.torrario.ad.json.AppInfo;
import com.torrario.ad.json.OnlineWeight;
import com.torrario.ad.json.OpFile;
import com.torrario.ad.json.OpInfo;
import com.torrario.ad.json.Weight;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UmengConfigUtils {

    private static final String TAG = "UmengParamUtils";

    public static final String UMENG_ONLINE_WEIGHT = "online_weight";
    public static final String UMENG_APP_INFO = "app_info";
    public static final String UMENG_APP_INFO_NEW = "app_info_new";
    public static final String UMENG_OP_FILE = "op_file";

    public static final String UMENG_APP_INFO_ENCRYPT = "app_info_en";
    public static final String UMENG_OP_FILE_ENCRYPT = "op_file_en";
    /**
     * Raw parameter strings from the last loadConfigs call; each one is overwritten on every call,
     * even when it is empty.
     */
    public static String weightInfoJson;
    public static String appInfoJson;
    public static String opFileJson;
    public static String appInfoJsonNew;

    /**
     * Parsed app_info_new; the on/off switches, the share texts and the interstitial getters all
     * read this object.
     */
    public static AppInfo appInfoNew;

    /**
     * Parsed, decoded app_info_en; loadConfigs uses only its ads list.
     */
    public static AppInfo appInfo;
    public static OnlineWeight onlineWeight;

    public static OpInfo opInfo;

    public static OpFile opFile;

    /**
     * These defaults stay until app_info_new supplies a non-empty share_title or share_text; an
     * empty value leaves the current text in place.
     */
    public static String shareTitle = "%s - Best game to Play!";
    public static String shareText = "Tap %u download from %n.";

    /**
     * AdInitTask fills these on the UI thread. Nothing here removes entries, and the maps let a
     * later run skip networks that are already set up.
     */
    public static List<AdAdapter> interstitialNetworks = new ArrayList<AdAdapter>();
    public static Map<String, AdAdapter> interstitialNetworkMap = new HashMap<String, AdAdapter>();

    public static List<AdAdapter> videoNetworks = new ArrayList<AdAdapter>();
    public static Map<String, AdAdapter> videoNetworkMap = new HashMap<String, AdAdapter>();

    /**
     * Loading first makes the values MobclickAgent already holds usable right away; the fetch then
     * triggers a second load through OnlineConfigListener once new data arrives.
     */
    public static void refreshConfig(Context context) {
        loadConfigs(context);
        fetchOnlineConfig(context);
    }

    public static boolean isBannerOn() {
        return appInfoNew != null && appInfoNew.banner_on != 0;
    }

    public static void fetchOnlineConfig(Context context) {
        MobclickAgent.setOnlineConfigureListener(new OnlineConfigListener(context));
        MobclickAgent.updateOnlineConfig(context);
    }

    public static boolean isInterstitialOn() {
        return appInfoNew != null && appInfoNew.interstitial_on != 0;
    }

    public static void loadConfigs(final Context context) {
        // A parse failure is only logged, so onlineWeight keeps its previous value; an empty
        // string also leaves it untouched.
        weightInfoJson = MobclickAgent.getConfigParams(context, UMENG_ONLINE_WEIGHT);
        Logger.debug(TAG, "sWeightInfoJson:" + weightInfoJson);
        if (!TextUtils.isEmpty(weightInfoJson)) {
            Gson gson = new Gson();
            try {
                onlineWeight = gson.fromJson(weightInfoJson, OnlineWeight.class);
                // The fb check that follows searches the raw JSON text for exactly "id":"fb" with
                // no spaces, anywhere in the string, instead of looking at the parsed ads_weight
                // entries.
                Logger.info(TAG, onlineWeight.toString());

                // Append a default fb weight when the online config lists none
                if (onlineWeight.interstitial != null && weightInfoJson.indexOf("\"id\":\"fb\"") == -1) {
                    // Copies the existing weights into an array one longer, e.g. 3 weights become
                    // 4 with fb at index 3. Throws NullPointerException if ads_weight is absent.
                    Weight.AdsWeight[] adsWeights = new Weight.AdsWeight[onlineWeight.interstitial.ads_weight.length + 1];
                    int i = 0;
                    for (Weight.AdsWeight adsWeight : onlineWeight.interstitial.ads_weight) {
                        adsWeights[i++] = adsWeight;
                    }
                    Weight.AdsWeight adsWeight = new Weight.AdsWeight();
                    adsWeight.id = "fb";
                    adsWeight.weight = 1000;
                    adsWeights[i] = adsWeight;
                    onlineWeight.interstitial.ads_weight = adsWeights;
                    Logger.info(TAG, "add default fb weight 1000");
                }
            } catch (JsonSyntaxException jse) {
                Logger.warn(TAG, "invalid json: " + jse.getMessage());
            }
        }

        appInfoJson = MobclickAgent.getConfigParams(context, UMENG_APP_INFO_ENCRYPT);
        if (!TextUtils.isEmpty(appInfoJson)) {
            // This parameter arrives encoded and passes through GamerUtils.stringDecode before
            // Gson sees it; the decoded text replaces appInfoJson.
            appInfoJson = GamerUtils.stringDecode(appInfoJson);
            Logger.debug(TAG, "sAppInfoJson:" + appInfoJson);
            Gson gson = new Gson();
            try {
                appInfo = gson.fromJson(appInfoJson, AppInfo.class);

                // Adapters are created only when the context is an Activity; with any other
                // context appInfo is parsed but no adapter is registered.
                if (context instanceof Activity) {
                    final Activity activity = (Activity) context;
                    activity.runOnUiThread(new AdInitTask(activity, appInfo.ads));
                }
                Logger.info(TAG, appInfo.toString());
            } catch (JsonSyntaxException jse) {
                Logger.warn(TAG, "invalid json: " + jse.getMessage());
            }
        }

        appInfoJsonNew = MobclickAgent.getConfigParams(context, UMENG_APP_INFO_NEW);
        Logger.debug(TAG, "sAppInfoJsonNew:" + appInfoJsonNew);
        if (!TextUtils.isEmpty(appInfoJsonNew)) {
            Gson gson = new Gson();
            try {
                appInfoNew = gson.fromJson(appInfoJsonNew, AppInfo.class);
                Logger.info(TAG, appInfoNew.toString());

                //Online settings
                if (appInfoNew != null) {
                    if (!TextUtils.isEmpty(appInfoNew.share_title)) {
                        shareTitle = appInfoNew.share_title;
                    }
                    if (!TextUtils.isEmpty(appInfoNew.share_text)) {
                        shareText = appInfoNew.share_text;
                    }
                }
            } catch (JsonSyntaxException jse) {
                Logger.warn(TAG, "invalid json: " + jse.getMessage());
            }
        }

        opFileJson = MobclickAgent.getConfigParams(context, UMENG_OP_FILE_ENCRYPT);
        if (!TextUtils.isEmpty(opFileJson)) {
            Gson gson = new Gson();
            try {
                opFile = gson.fromJson(opFileJson, OpFile.class);

                Logger.info(TAG, opFile.toString());

                // The stored state in the default SharedPreferences decides the update. With no
                // stored op_file_json, the op file is updated. Otherwise the stored config is
                // loaded into OpConfigStore, and an update happens only when the stored op_version
                // is missing (-1) or lower than the new one. For example, stored 3 and new 5 gives
                // an update, while stored 5 and new 5 does not. AdFileManager.skipOpFile
                // suppresses both updates.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                int opVersion = sharedPref.getInt("op_version", -1);

                if (TextUtils.isEmpty(sharedPref.getString("op_file_json", null))) {
                    if (!AdFileManager.skipOpFile)
                        AdFileManager.updateOpFile(context, opFile);
                } else {
                    OpConfigStore.getInstance().load(context);
                    if (-1 == opVersion || opVersion < opFile.op_version) {
                        if (!AdFileManager.skipOpFile)
                            AdFileManager.updateOpFile(context, opFile);
                    }
                }
            } catch (JsonSyntaxException jse) {
                Logger.warn(TAG, "invalid json: " + jse.getMessage());
            }
        }
    }

    public static boolean isSplashOn() {
        return appInfoNew != null && appInfoNew.splash_on != 0;
    }

    public static int getMarket() {
        return opFile == null ? 0 : opFile.market;
    }

    /**
     * Without app_info_new these getters fall back to 0, to INTERSTITIAL_DISPLAY_COUNT (2), or to
     * a type of 1|2 = 3. A parsed object starts from AppInfo's own defaults instead, where
     * interstitial_ws is 2 and interstitial_type is 7.
     */
    public static int getInterstitialWs() {
        return appInfoNew == null ? 0 : appInfoNew.interstitial_ws;
    }

    public static int getInterstitialDs() {
        return appInfoNew == null ? 0 : appInfoNew.interstitial_ds;
    }

    public static int getInterstitialCount() {
        return appInfoNew == null ? AppInfo.INTERSTITIAL_DISPLAY_COUNT : appInfoNew.interstitial_count;
    }

    public static int getInterstitialType() {
        return appInfoNew == null ? AppInfo.INTERSTITIAL_FULLSCREEN | AppInfo.INTERSTITIAL_CHARTBOOST : appInfoNew.interstitial_type;
    }

    /**
     * Returns the array as patched by loadConfigs, so it includes any appended fb entry;
     * onlineWeight and its interstitial section must have been parsed first.
     */
    public static Weight.AdsWeight[] getAdsWeights() {
        return onlineWeight.interstitial.ads_weight;
    }
}
