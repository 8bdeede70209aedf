/*
 * Tests the own-ad (op) side. It covers fetching the op file named in op_file_en, saving and
 * versioning it, caching its pictures, the splash own ad, the quit overlay with its "more apps"
 * view, store links per market, and sharing. The op file is fetched in the background, so each
 * start that may fetch one is followed by awaitOpFile. Each nextStarted() call consumes one
 * started intent from the activity's shadow.
 */
package com.torrario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrario.ad.adapter.op.OpConfigStore;
import com.torrario.ad.config.AdFileManager;
import com.torrario.ad.config.UmengConfigUtils;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class OpTest extends PluginTestBase {

    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void opFileIsFetchedSavedLoadedWithItsMaterialsAndRefetchedOnlyWhenNewer() throws Exception {
        String first = opInfo(ALWAYS, "");
        startWithOp(first);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        // The file is saved with double quotes, as params() writes it.
        assertEquals(first.replace('\'', '"'), sp.getString("op_file_json", null));
        assertEquals(1, sp.getInt("op_version", 0));
        assertNotNull(UmengConfigUtils.opInfo);
        assertEquals(2, OpConfigStore.getInstance().items.size());
        // The second entries' images must be cached locally, not only the first.
        assertTrue(AdFileManager.cacheFile(UmengConfigUtils.opInfo.interstitial.contents[1].image).exists());
        assertTrue(AdFileManager.cacheFile(UmengConfigUtils.opInfo.more[1].icon).exists());

        // Version 0 is not newer than the saved 1, so no refetch is expected; version 2 below is
        // newer and replaces it.
        params("op_file_en", "{'op_version':0,'link':'" + file("old.json", "{}") + "'}");
        start();
        awaitOpFile();
        assertEquals(1, sp.getInt("op_version", 0));
        params("op_file_en", "{'op_version':2,'link':'" + file("new.json", first) + "'}");
        start();
        awaitOpFile();
        assertEquals(2, sp.getInt("op_version", 0));
    }

    @Test
    public void splashShowsAnOwnAdThatClosesItselfAfterTheSplashSeconds() throws Exception {
        AdPlugin plugin = startWithOp(opInfo(ALWAYS, ""));
        List<ImageView> before = find(activity.getWindow().getDecorView(), ImageView.class);
        // 0 means the splash own ad was shown, adding one ImageView to the window.
        assertEquals(0, plugin.showSplashInterstitial());
        assertEquals(before.size() + 1, find(activity.getWindow().getDecorView(), ImageView.class).size());
        // The 'splash':3 switch gives three seconds, after which the ad view is expected to be
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before.size(), find(activity.getWindow().getDecorView(), ImageView.class).size());
    }

    @Test
    public void splashNeedsItsSwitchAndOpInfo() throws Exception {
        // -1 means nothing was shown: first with no op info, then with op info but splash_on 0.
        assertEquals(-1, start().showSplashInterstitial());
        params("app_info_new", SWITCHES.replace("'splash_on':1", "'splash_on':0") + "}");
        assertEquals(-1, startWithOp(opInfo(ALWAYS, "")).showSplashInterstitial());
    }

    @Test
    public void quitOverlayTogglesOpensMoreAppsAndCancels() throws Exception {
        AdPlugin plugin = startWithOp(opInfo(ALWAYS, ""));
        View overlay = plugin.mInst.topView;
        assertTrue(plugin.onBackPressed());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        List<Button> buttons = find(overlay, Button.class); // more, cancel, ok
        buttons.get(0).performClick();
        assertEquals(View.VISIBLE, plugin.mInst.moreView.getVisibility());
        // Back while "more apps" is open is expected to close only that view and leave the overlay
        // up.
        plugin.onBackPressed();
        assertEquals(View.GONE, plugin.mInst.moreView.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        buttons.get(1).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // This call is expected to bring the overlay back after Cancel hid it.
        plugin.switchQuitViewInUIThread();
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void moreAppsListsTheOpAppsAndATapOpensItsStorePage() throws Exception {
        AdPlugin plugin = startWithOp(opInfo(ALWAYS, ""));
        plugin.showMoreApps();
        assertEquals(View.VISIBLE, plugin.mInst.moreView.getVisibility());
        // Opening "more apps" reports one onMoreShow event.
        assertEquals(1, logged("MobclickAgent", "onEvent onMoreShow"));
        TextView second = find(plugin.mInst.moreView, TextView.class).get(1);
        assertEquals("Game B", second.getText().toString());
        ((View) second.getParent()).performClick();
        assertEquals("market://details?id=com.game.b", nextStarted());
    }

    @Test
    public void storeLinksFollowTheOpFilesMarket() throws Exception {
        AdPlugin plugin = start();
        plugin.viewAppInMarket("com.game.b");
        assertEquals("market://details?id=com.game.b", nextStarted());
        plugin.rate();
        // rate opens the store page of the app itself, com.torrario.ad.
        assertEquals("market://details?id=com.torrario.ad", nextStarted());

        // Market 1 in op_file_en switches store links to the amzn scheme.
        params("op_file_en", "{'op_version':1,'market':1,'link':'" + file("op.json", opInfo(ALWAYS, "")) + "'}");
        plugin = start();
        awaitOpFile();
        plugin.viewAppInMarket("com.game.b");
        assertEquals("amzn://apps/android?p=com.game.b", nextStarted());
    }

    @Test
    public void shareSendsTitleAndTextFromTheOnlineSettings() {
        // '%s!' with "Level 3 cleared" gives "Level 3 cleared!". In the text, %n becomes the
        // store's name and %u the app's market link.
        params("app_info_new", SWITCHES + ",'share_title':'%s!','share_text':'Get it on %n: %u'}");
        start().share("Level 3 cleared");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Level 3 cleared!", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Get it on Google Play: market://details?id=com.torrario.ad", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
