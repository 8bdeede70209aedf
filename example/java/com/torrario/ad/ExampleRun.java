package com.torrario.ad;

import com.torrario.example.GameActivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.torrario.ad.config.AdFileManager;
import com.torrario.ad.config.UmengConfigUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Iterator;
import java.util.List;

/**
 * Starts GameActivity under Robolectric on the sample online parameters of example/data, calls
 * each of the plugin's jobs in turn and prints what it did, with what the stand-in networks and
 * analytics agent logged meanwhile. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private static final List<String> STAND_INS = List.of("AdMob", "FacebookAds", "Chartboost", "UnityAds",
            "VunglePub", "AppLovin", "MobclickAgent");
    private final Application app = RuntimeEnvironment.getApplication();
    private int seen;
    private ActivityController<GameActivity> game;

    private void step(String job, Runnable action) {
        System.out.println("== " + job);
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(seen, logs.size())) {
            if (STAND_INS.contains(item.tag)) {
                System.out.println("   " + item.tag + ": " + item.msg);
            }
        }
        seen = logs.size();
    }

    private void say(String result) {
        System.out.println("   -> " + result);
    }

    private GameActivity activity() {
        return game.get();
    }

    private String started() {
        Intent intent = shadowOf(activity()).getNextStartedActivity();
        return intent == null ? "nothing" : intent.getAction() + " " + (intent.getData() != null
                ? intent.getDataString() : intent.getStringExtra(Intent.EXTRA_SUBJECT) + " / "
                + intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }

    /** The bottom banner: the AdMob view that is not the quit overlay's rectangle. */
    private static View banner(View view, AdPlugin plugin) {
        if (view instanceof com.google.android.gms.ads.AdView && view != plugin.mInst.admobBanner.adView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = banner(((ViewGroup) view).getChildAt(i), plugin);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private int opViews() {
        ViewGroup content = activity().findViewById(android.R.id.content);
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof android.widget.FrameLayout) {
                n++;
            }
        }
        return n;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void run() throws Exception {
        JSONObject params = new JSONObject(new String(Files.readAllBytes(Paths.get("example/data/params.json")),
                StandardCharsets.UTF_8));
        SharedPreferences.Editor editor = app.getSharedPreferences(MobclickAgent.PARAMS_FILE, Context.MODE_PRIVATE).edit();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, params.get(key).toString());
        }
        editor.commit();

        step("first start: new AdPlugin(activity)", () -> game = Robolectric.buildActivity(GameActivity.class).setup());
        say("interstitial networks " + UmengConfigUtils.interstitialNetworkMap.keySet() + ", video networks "
                + UmengConfigUtils.videoNetworkMap.keySet() + ", quit overlay " + shown(activity().plugin.mInst.topView)
                + ", no op info yet, so no \"more apps\"");
        while (AdFileManager.skipOpFile) {
            Thread.sleep(10);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        say("op file version " + prefs.getInt("op_version", -1) + " fetched and saved; op info loaded: "
                + (UmengConfigUtils.opInfo != null));
        step("next start", () -> {
            game.pause().stop().destroy();
            game = Robolectric.buildActivity(GameActivity.class).setup();
        });
        final AdPlugin plugin = activity().plugin;
        say("\"more apps\" view built: " + (plugin.mInst.moreView != null) + ", "
                + shown(plugin.mInst.moreView));

        View bannerView = banner(activity().getWindow().getDecorView(), plugin);
        step("hideBanner()", plugin::hideBanner);
        say("banner " + shown(bannerView));
        step("showBanner()", plugin::showBanner);
        say("banner " + shown(bannerView));
        step("setBannerPos(ALIGN_PARENT_TOP, CENTER_HORIZONTAL)", () -> plugin.setBannerPos(10, 14));
        say("banner at the top: " + (((android.widget.RelativeLayout.LayoutParams) bannerView.getLayoutParams())
                .getRules()[android.widget.RelativeLayout.ALIGN_PARENT_TOP] != 0));

        step("showInterstitial(\"level_end\"), 1st call (every 2nd call is show time)",
                () -> plugin.showInterstitial("level_end"));
        step("showInterstitial(\"level_end\"), 2nd call", () -> plugin.showInterstitial("level_end"));
        say("own ad views on screen: " + opViews() + " (1 when the op:ad weights drew an own ad)");
        step("cancelInterstitial(); showInterstitial()", () -> {
            plugin.cancelInterstitial();
            plugin.showInterstitial();
        });
        say("own ad views on screen: " + opViews());
        AdPlugin.adShowListener listener = code -> say("listener heard onShowFinish(" + code + ")");
        step("canShowInterstitial(), showInterstitialAd(listener)", () -> {
            say("canShowInterstitial() " + plugin.canShowInterstitial());
            plugin.showInterstitialAd(listener);
        });
        step("canShowVideo(), showVideoAd(listener)", () -> {
            say("canShowVideo() " + plugin.canShowVideo());
            plugin.showVideoAd(listener);
        });

        int before = opViews();
        step("showSplashInterstitial()", () -> say("returned " + plugin.showSplashInterstitial()));
        say("own ad views on screen: " + opViews() + " (" + before + " before)");
        ViewGroup splash = (ViewGroup) ((ViewGroup) activity().findViewById(android.R.id.content))
                .getChildAt(((ViewGroup) activity().findViewById(android.R.id.content)).getChildCount() - 1);
        step("tap the splash picture", () -> splash.getChildAt(0).performClick());
        say("click recorded " + app.getSharedPreferences("interstitial_clik", Context.MODE_PRIVATE).getAll().keySet()
                + ", started " + started());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        say("after the splash seconds: " + opViews());

        step("onBackPressed()", () -> activity().onBackPressed());
        say("quit overlay " + shown(plugin.mInst.topView));
        step("showMoreApps()", plugin::showMoreApps);
        say("\"more apps\" " + shown(plugin.mInst.moreView));
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) plugin.mInst.moreView).getChildAt(0)).getChildAt(0);
        step("tap the first app of \"more apps\"", () -> list.getChildAt(0).performClick());
        say("started " + started());
        step("onBackPressed() twice", () -> {
            activity().onBackPressed();
            activity().onBackPressed();
        });
        say("\"more apps\" " + shown(plugin.mInst.moreView) + ", quit overlay " + shown(plugin.mInst.topView));

        step("viewAppInMarket(\"com.example.puzzle\")", () -> plugin.viewAppInMarket("com.example.puzzle"));
        say("started " + started());
        step("rate()", plugin::rate);
        say("started " + started());
        step("share(\"Level 3 cleared\")", () -> plugin.share("Level 3 cleared"));
        say("started " + started());
        step("HideSystemBar()", plugin::HideSystemBar);
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        say("status and navigation bars hidden: "
                + ((activity().getWindow().getDecorView().getSystemUiVisibility() & flags) == flags));

        step("connectivity change broadcast", () -> app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        say("config loaded again, app_info_new " + UmengConfigUtils.appInfoJsonNew);

        prefs.edit().putString("com.cosplay.PUSH_ACTION", "{\"cls\":\"com.torrario.example.GameActivity\","
                + "\"title\":\"Your racer misses you\"}").putLong("latest.open", 0).commit();
        step("alarm com.cosplay.PUSH_ACTION, last open long ago",
                () -> app.sendBroadcast(new Intent("com.cosplay.PUSH_ACTION")));
        step("alarm com.cosplay.OP_PUSH_ACTION", () -> app.sendBroadcast(new Intent("com.cosplay.OP_PUSH_ACTION")));
        for (Notification notification : notifications()) {
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            say("notification \"" + shadowOf(notification).getContentTitle() + "\" opens "
                    + (opens.getComponent() != null ? opens.getComponent().getClassName() : opens.getDataString()));
        }

        for (String pkg : app.getSharedPreferences("interstitial_clik", Context.MODE_PRIVATE).getAll().keySet()) {
            step("PACKAGE_ADDED package:" + pkg,
                    () -> new AdPluginReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))));
        }

        step("AdPluginJni.init(l); postEvnet(\"level\", \"3\")", () -> {
            AdPluginJni.init((key, detail) -> say("native listener heard " + key + "=" + detail));
            AdPluginJni.postEvnet("level", "3");
        });
        step("onPause, onStop, onDestroy", () -> game.pause().stop().destroy());
    }
}
