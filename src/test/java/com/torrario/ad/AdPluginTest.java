/*
 * Tests the AdPlugin facade. It covers which adapters startup builds from the online parameters,
 * banner visibility and position, interstitial and video shows with their listener answers,
 * lifecycle forwarding, config reloads and native events. params() changes are made before
 * start(), which builds the plugin on a fresh activity from the stored values. Calls into the
 * networks are checked by counting their log lines with logged().
 */
package com.torrario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdView;
import com.torrario.ad.adapter.FacebookBannerAdapter;
import com.torrario.ad.adapter.admob.AdmobBannerAdapter;
import com.torrario.ad.config.UmengConfigUtils;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AdPluginTest extends PluginTestBase {

    final List<Integer> finished = new ArrayList<Integer>();
    /**
     * Records every answer the plugin gives; 1 follows a show and 0 a refusal, in call order.
     */
    final AdPlugin.adShowListener listener = new AdPlugin.adShowListener() {
        @Override
        public void onShowFinish(int errorCode) {
            finished.add(errorCode);
        }
    };

    @Test
    public void startCreatesNamedNetworksBannerAndHiddenOverlay() {
        AdPlugin plugin = start();
        // Startup also stamps latest.open, the time the return reminder measures from.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("latest.open", 0) > 0);
        // With the default ADS, admob, fb and chartboost are expected as interstitial networks,
        // and unity, vungle and applovin as video networks.
        assertEquals(new HashSet<String>(Arrays.asList("admob", "fb", "chartboost")),
                UmengConfigUtils.interstitialNetworkMap.keySet());
        assertEquals(new HashSet<String>(Arrays.asList("unity", "vungle", "applovin")),
                UmengConfigUtils.videoNetworkMap.keySet());
        // Without banner_ds the banner is AdMob's, and the AdMob rectangle is placed inside the
        // overlay topView, which starts hidden.
        assertTrue(plugin.mInst.banner instanceof AdmobBannerAdapter);
        assertTrue(find(plugin.mInst.topView, AdView.class).contains(plugin.mInst.admobBanner.adView));
        assertEquals(View.GONE, plugin.mInst.topView.getVisibility());
    }

    @Test
    public void adEntriesMissingAnIdAreSkippedAndTheRestCreated() {
        // Chartboost has no id2 and admob has no id1. The test expects chartboost to be dropped,
        // admob to be kept as an interstitial with no banner, and unity to be kept as video.
        params("app_info_en", "{'ads':[{'ad':'chartboost','id1':'cb-app'},{'ad':'admob','id2':'inter-unit'},"
                + "{'ad':'unity','id1':'unity-game'}]}");
        AdPlugin plugin = start();
        assertEquals(Collections.singleton("admob"), UmengConfigUtils.interstitialNetworkMap.keySet());
        assertEquals(Collections.singleton("unity"), UmengConfigUtils.videoNetworkMap.keySet());
        assertNull(plugin.mInst.banner);
    }

    @Test
    public void bannerSourceOnePrefersFacebook() {
        // banner_ds 1 switches the banner to the Facebook adapter.
        params("app_info_new", SWITCHES + ",'banner_ds':1}");
        assertTrue(start().mInst.banner instanceof FacebookBannerAdapter);
    }

    private AdView banner(AdPlugin plugin) {
        // Removing the overlay's rectangle from every AdView in the window must leave exactly one,
        // the game banner.
        List<AdView> views = find(activity.getWindow().getDecorView(), AdView.class);
        views.remove(plugin.mInst.admobBanner.adView);
        assertEquals(1, views.size());
        return views.get(0);
    }

    @Test
    public void bannerShowsHidesAndMoves() {
        AdPlugin plugin = start();
        AdView banner = banner(plugin);
        assertEquals(View.VISIBLE, banner.getVisibility());
        plugin.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        plugin.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        plugin.setBannerPos(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        // A zero bottom rule shows that moving to the top also cleared the old bottom rule.
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void bannerSwitchedOffIsNeitherLoadedNorShown() {
        params("app_info_new", SWITCHES.replace("'banner_on':1", "'banner_on':0") + "}");
        AdPlugin plugin = start();
        AdView banner = banner(plugin);
        assertEquals(1, logged("AdMob", "banner loaded")); // the quit overlay's rectangle only
        plugin.hideBanner();
        plugin.showBanner();
        // With banner_on 0, showBanner leaves the banner hidden.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialWithListenerShowsFirstReadyByWeightOrder() {
        // The default weights are admob 3, chartboost 2 and fb 0; the AdMob unit inter-unit is
        // expected to show and the listener to get 1.
        AdPlugin plugin = start();
        assertTrue(plugin.canShowInterstitial());
        assertTrue(plugin.showInterstitialAd(listener));
        assertEquals(1, logged("AdMob", "interstitial shown inter-unit"));
        assertEquals(Arrays.asList(1), finished);
    }

    @Test
    public void interstitialWithListenerAndNoneReadyAnswersZeroAtOnce() {
        // With no online_weight there is no candidate, so the listener is expected to get 0 during
        // the call itself.
        params("online_weight", null);
        AdPlugin plugin = start();
        assertFalse(plugin.canShowInterstitial());
        assertFalse(plugin.showInterstitialAd(listener));
        assertEquals(Arrays.asList(0), finished);
    }

    @Test
    public void facebookInterstitialThatFailedToLoadLoadsAgainWhenAsked() {
        // Only fb has weight. offline makes its load during start fail, and it is cleared before
        // the first show asks for a new load, so the second show succeeds and the answers are 0
        // then 1.
        params("online_weight", "{'interstitial':{'op':0,'ad':1,'ads_weight':[{'id':'fb','weight':1}]}}");
        InterstitialAd.offline = true;
        AdPlugin plugin = start();
        InterstitialAd.offline = false;
        assertFalse(plugin.canShowInterstitial());
        assertFalse(plugin.showInterstitialAd(listener)); // asks the networks to load
        assertTrue(plugin.showInterstitialAd(listener));
        assertEquals(1, logged("FacebookAds", "interstitial shown fb-inter"));
        assertEquals(Arrays.asList(0, 1), finished);
    }

    @Test
    public void videoShowsFirstReadyNetworkAndTellsTheListener() {
        AdPlugin plugin = start();
        assertTrue(plugin.canShowVideo());
        // The video weights are unity 3, vungle 2 and applovin 1, so Unity is expected to show.
        assertTrue(plugin.showVideoAd(listener));
        assertEquals(1, logged("UnityAds", "show"));
        assertEquals(Arrays.asList(1), finished);
    }

    @Test
    public void videoSwitchedOffShowsNothing() {
        // The key is spelled vedio_on, as in the online parameters.
        params("app_info_new", SWITCHES.replace("'vedio_on':1", "'vedio_on':0") + "}");
        AdPlugin plugin = start();
        assertFalse(plugin.canShowVideo());
        assertFalse(plugin.showVideoAd(listener));
        assertEquals(0, logged("UnityAds", "show"));
        assertEquals(Arrays.asList(0), finished);
    }

    @Test
    public void lifecycleReachesAnalyticsVungleAndChartboostAndReleasesAdapters() {
        AdPlugin plugin = start();
        plugin.onStart();
        plugin.onResume();
        plugin.onPause();
        plugin.onStop();
        plugin.onDestroy();
        for (String[] call : new String[][] {{"MobclickAgent", "onResume"}, {"MobclickAgent", "onPause"},
                {"VunglePub", "onResume"}, {"VunglePub", "onPause"}, {"Chartboost", "onStart"},
                {"Chartboost", "onStop"}, {"Chartboost", "onDestroy"}, {"FacebookAds", "interstitial destroyed"}}) {
            assertTrue(call[0] + " " + call[1], logged(call[0], call[1]) > 0);
        }
        // Two banners are destroyed: the game banner and the overlay's AdMob rectangle.
        assertEquals(2, logged("AdMob", "banner destroyed"));
    }

    @Test
    public void hideSystemBarHidesStatusAndNavigationBars() {
        AdPlugin plugin = start();
        plugin.HideSystemBar();
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                flags & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
    }

    @Test
    public void newOnlineDataReloadsTheConfig() {
        start();
        params("app_info_new", SWITCHES.replace("'interstitial_on':1", "'interstitial_on':0") + "}");
        // An online-config update from the analytics agent must trigger a reload. A video count of
        // 3 shows the network lists were rebuilt, not just the switch read again.
        MobclickAgent.updateOnlineConfig(activity);
        assertFalse(UmengConfigUtils.isInterstitialOn());
        assertEquals(3, UmengConfigUtils.videoNetworks.size());
    }

    @Test
    public void connectivityChangeReloadsTheConfig() {
        start();
        params("app_info_new", SWITCHES.replace("'splash_on':1", "'splash_on':0") + "}");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The connectivity broadcast is only handled once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UmengConfigUtils.isSplashOn());
    }

    @Test
    public void nativeEventsReachTheListener() {
        final List<String> events = new ArrayList<String>();
        AdPluginJni.init(new AdPluginJni.JniListener() {
            @Override
            public void onEvent(String key, String detail) {
                events.add(key + "=" + detail);
            }
        });
        // The event is checked right after the call, so delivery to the listener is expected to be
        // synchronous.
        AdPluginJni.postEvnet("level", "3");
        assertEquals(Arrays.asList("level=3"), events);
    }
}
