/*
 * Shared fixture for the plugin tests. Before each test it clears the static config lists, maps
 * and flags that outlive a test, and resets the ShowTimeChecker counter. It then writes the
 * default online parameters WEIGHTS, ADS and SWITCHES. Helpers write JSON with single quotes, turn
 * text into file: links in a temporary folder so op files and pictures can be fetched without a
 * network, start plugins, and inspect logs and view trees.
 */
package com.torrario.ad;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;


import com.torrario.ad.adapter.op.OpConfigStore;
import com.torrario.ad.config.AdFileManager;
import com.torrario.ad.config.PackageRecords;
import com.torrario.ad.config.UmengConfigUtils;
import com.torrario.ad.logic.ShowTimeChecker;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Starts plugins the way a game does, on online parameters written where the analytics agent keeps them. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    /**
     * op 0 and ad 1 mean network ads only by default; fb is present but has weight 0.
     */
    static final String WEIGHTS = "{'interstitial':{'op':0,'ad':1,'ads_weight':[{'id':'admob','weight':3},"
            + "{'id':'chartboost','weight':2},{'id':'fb','weight':0}]},'vedio':{'ads_weight':[{'id':'unity','weight':3},"
            + "{'id':'vungle','weight':2},{'id':'applovin','weight':1}]}}";
    static final String ADS = "{'ads':[{'ad':'admob','id1':'rect-unit','id2':'inter-unit'},{'ad':'fb','id1':'fb-banner',"
            + "'id2':'fb-inter'},{'ad':'chartboost','id1':'cb-app','id2':'cb-sig'},{'ad':'unity','id1':'unity-game'},"
            + "{'ad':'vungle','id1':'vungle-app'},{'ad':'applovin'}]}";
    /**
     * SWITCHES has no closing brace, so tests can append members and must add the "}" themselves.
     */
    static final String SWITCHES = "{'banner_on':1,'interstitial_on':1,'splash_on':1,'vedio_on':1,'splash':3,"
            + "'interstitial_ds':0,'interstitial_ws':0";
    /**
     * A window from 2000 to 2100, which contains the current date.
     */
    static final String ALWAYS = "'start':'01/01/2000 00:00','end':'01/01/2100 00:00'";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected final Context app = RuntimeEnvironment.getApplication();
    protected Activity activity;

    @Before
    public void resetProcessState() throws Exception {
        UmengConfigUtils.interstitialNetworks.clear();
        UmengConfigUtils.interstitialNetworkMap.clear();
        UmengConfigUtils.videoNetworks.clear();
        UmengConfigUtils.videoNetworkMap.clear();
        UmengConfigUtils.onlineWeight = null;
        UmengConfigUtils.appInfo = null;
        UmengConfigUtils.appInfoNew = null;
        UmengConfigUtils.opInfo = null;
        UmengConfigUtils.opFile = null;
        AdManager.forceShow = false;
        AdFileManager.appContext = null;
        PackageRecords.init(app);
        OpConfigStore.getInstance().items.clear();
        // calls is private, so it is reset to 0 through reflection; otherwise the show-count rule
        // would carry over between tests.
        Field calls = ShowTimeChecker.class.getDeclaredField("calls");
        calls.setAccessible(true);
        calls.setInt(null, 0);
        params("online_weight", WEIGHTS);
        params("app_info_en", ADS);
        params("app_info_new", SWITCHES + "}");
    }

    /** Sets one online parameter; single quotes stand for double quotes. */
    protected void params(String key, String json) {
        app.getSharedPreferences(MobclickAgent.PARAMS_FILE, Context.MODE_PRIVATE).edit()
                .putString(key, json == null ? null : json.replace('\'', '"')).commit();
    }

    protected AdPlugin start() {
        // setup() runs the activity through create, start and resume, so its window exists before
        // the plugin is built.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new AdPlugin(activity);
    }

    /** A file: link to a new file holding text. */
    protected String file(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // toURI gives a file: URI that the plugin can fetch.
        return f.toURI().toString();
    }

    /** Op info with two interstitial contents, two "more" apps and the given extra members. */
    protected String opInfo(String interstitialWindow, String more) throws Exception {
        return "{'interstitial':{" + interstitialWindow + ",'contents':[{'id':'op-a','weight':1,'package':'com.game.a',"
                + "'image':'" + file("a.png", "a") + "'},{'id':'op-b','weight':1,'package':'com.game.b','image':'"
                + file("b.png", "b") + "'}]},'more':[{'name':'Game A','package':'com.game.a','icon':'"
                + file("ia.png", "ia") + "'},{'name':'Game B','package':'com.game.b','icon':'" + file("ib.png", "ib")
                + "'}]" + more + "}";
    }

    /** Names op info version 1 in op_file_en and starts twice: the first start fetches it, the next uses it. */
    protected AdPlugin startWithOp(String opInfo) throws Exception {
        // Version 1 with market 0, so later tests can offer a newer version.
        params("op_file_en", "{'op_version':1,'market':0,'link':'" + file("op.json", opInfo) + "'}");
        start();
        awaitOpFile();
        return start();
    }

    protected static void awaitOpFile() throws InterruptedException {
        // skipOpFile stays true while an update runs; the loop waits up to 500 × 10 ms, 5 seconds,
        // before the assertion fails.
        for (int i = 0; i < 500 && AdFileManager.skipOpFile; i++) {
            Thread.sleep(10);
        }
        assertFalse("op file update still running", AdFileManager.skipOpFile);
    }

    protected static int logged(String tag, String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A prefix match, so "interstitial shown" counts every unit's line.
            if (item.msg.startsWith(message)) {
                n++;
            }
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // The search is depth-first, the root before its children and children in order; tests
        // that index buttons or TextViews rely on this order.
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
