/*
 * Drives GameActivity under Robolectric as a scripted walk-through. It seeds the parameter
 * preferences from example/data/params.json and starts the activity twice, waiting between the two
 * starts until AdFileManager.skipOpFile is false. It then prints the configured networks, where
 * the banner and the quit overlay sit, what two level-end interstitial calls add, and what the
 * back key does. Each step goes through step(), which runs the action, drains the main looper so
 * posted work happens, and echoes the log lines of the listed tags.
 */
package com.torrario.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.torrario.ad.config.AdFileManager;
import com.torrario.ad.config.UmengConfigUtils;
import com.torrario.example.GameActivity;
import com.umeng.analytics.MobclickAgent;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Starts GameActivity under Robolectric on the sample parameters of example/data, as a game's first and
 * next launch, ends a level and presses back, printing what the plugin and the stand-ins did.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * Log tags whose messages step() prints; lines under any other tag are dropped.
     */
    private static final List<String> STAND_INS = List.of("AdMob", "FacebookAds", "Chartboost", "UnityAds",
            "VunglePub", "AppLovin", "MobclickAgent");
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<GameActivity> game;

    private void step(String what, Runnable action) {
        System.out.println("== " + what);
        action.run();
        // Runs everything posted to the main looper before the log is read, so work the action
        // posts is reported under this step rather than a later one.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.getLogs().stream().filter(item -> STAND_INS.contains(item.tag))
                .forEach(item -> say(item.tag + ": " + item.msg));
        // Clears the log so each step prints only its own lines.
        ShadowLog.clear();
    }

    private static void say(String line) {
        System.out.println("   " + line);
    }

    private String describe(View view) {
        // Converts pixels to dp: with density 2.0, a view 640 px wide prints as 320 dp.
        float dp = app.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view that is INVISIBLE or GONE prints as hidden, whatever its size.
        return view.getVisibility() != View.VISIBLE ? "hidden" : String.format("%.0f x %.0f dp at (%.0f, %.0f)",
                view.getWidth() / dp, view.getHeight() / dp, at[0] / dp, at[1] / dp);
    }

    @Test
    public void run() throws Exception {
        JSONObject params = new JSONObject(Files.readString(Path.of("example/data/params.json")));
        // Each top-level key of params.json goes into the MobclickAgent.PARAMS_FILE preferences as
        // a string; opt(key).toString() turns a number or nested object into its JSON text, so 5
        // is stored as "5".
        SharedPreferences.Editor editor = app.getSharedPreferences(MobclickAgent.PARAMS_FILE, Context.MODE_PRIVATE).edit();
        params.keys().forEachRemaining(key -> editor.putString(key, params.opt(key).toString()));
        // commit writes synchronously, so the values are in place before the activity is built.
        editor.commit();

        step("first start: the op file is fetched", () -> game = Robolectric.buildActivity(GameActivity.class).setup());
        // Polls every 10 ms until skipOpFile is false, which updateOpFile sets back in a finally
        // block, even when the fetch fails; if no update is running the loop ends at once.
        while (AdFileManager.skipOpFile) {
            Thread.sleep(10);
        }
        step("next start", () -> {
            // The first instance is torn down before a new one is built, as in a relaunch of the
            // game.
            game.pause().stop().destroy();
            game = Robolectric.buildActivity(GameActivity.class).setup();
        });
        AdManager manager = game.get().plugin.mInst;
        say("interstitial networks " + UmengConfigUtils.interstitialNetworkMap.keySet()
                + ", video networks " + UmengConfigUtils.videoNetworkMap.keySet());
        // The banner adapter adds its layout first, before the quit overlay and "more apps".
        ViewGroup content = game.get().findViewById(android.R.id.content);
        View banner = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        say("window " + describe(banner.getRootView()) + ", banner " + describe(banner));
        say("quit overlay " + describe(manager.topView) + ", \"more apps\" " + describe(manager.moreView));

        // Two calls, so a display strategy that skips calls can still show on the second; the
        // growth in content's child count shows whether an own interstitial overlay was added.
        for (int call = 1; call <= 2; call++) {
            int views = content.getChildCount();
            step("showInterstitial(\"level_end\"), call " + call, () -> game.get().plugin.showInterstitial("level_end"));
            say("own ad views added: " + (content.getChildCount() - views));
        }
        // GameActivity finishes only when the plugin does not take the back key; the next line
        // prints the quit overlay's state afterwards.
        step("back key", () -> game.get().onBackPressed());
        say("quit overlay " + describe(manager.topView) + ", its AdMob rectangle " + describe(manager.admobBanner.adView));
        step("pause, stop, destroy", () -> game.pause().stop().destroy());
    }
}
