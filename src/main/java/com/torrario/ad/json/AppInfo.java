/*
 * Gson target for the app_info_en and app_info_new parameters. The class has a no-argument
 * constructor, so Gson keeps the field initializers for keys missing from the JSON, and those act
 * as defaults. The int switches count any non-zero value as on. interstitial_type is a bit set of
 * the INTERSTITIAL_ flags, 1|2|4 = 7 by default.
 */
package com.torrario.ad.json;

public class AppInfo {
    public int banner_on;
    public int interstitial_on;
    public int splash_on;
    public int vedio_on;
    public int push_on;
    public int banner_ds = 0;
    public int interstitial_ws = WEIGHT_STRATEGY_RANDOM_NODOWN;
    public int interstitial_ds;
    public int interstitial_count = INTERSTITIAL_DISPLAY_COUNT;
    public int interstitial_type = INTERSTITIAL_FULLSCREEN | INTERSTITIAL_CHARTBOOST | INTERSTITIAL_ADMOB;
    public int splash = 5;
    public int op_show = 3;
    public int back_key = 1;
    public String[] tags;
    public String share_title;
    public String share_text;

    //interstitial_type:
    public static final int INTERSTITIAL_FULLSCREEN = 1;
    public static final int INTERSTITIAL_CHARTBOOST = 2;
    public static final int INTERSTITIAL_ADMOB      = 4;

    //interstitial_count:
    public static final int INTERSTITIAL_DISPLAY_COUNT = 2;

    //weights strategy code
    public static final int WEIGHT_STRATEGY_RANDOM = 0;
    public static final int WEIGHT_STRATEGY_SORT   = 1;
    public static final int WEIGHT_STRATEGY_RANDOM_NODOWN   = 2;

    public AdInfo[] ads;
}
