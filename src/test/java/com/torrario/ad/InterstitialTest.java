/*
 * Tests when showInterstitial shows something, and what it shows. It covers the call-count rule
 * from interstitial_ds and interstitial_count, the cancel flag, a custom show logic, the on
 * switch, and the choice between network ads and own (op) ads that the op and ad weights make.
 * Network shows are counted from log lines. Own ads are counted as ImageViews in the window
 * outside the "more apps" view.
 */
package com.torrario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

import com.torrario.ad.adapter.op.OpConfigStore;
import com.torrario.ad.config.PackageRecords;
import com.torrario.ad.json.op.Interstitial;

import org.junit.Test;

import java.util.List;

public class InterstitialTest extends PluginTestBase {

    /**
     * With interstitial_ds 1 and a count of 2, only every second call is expected to show.
     */
    private static final String COUNT_TWO = SWITCHES + ",'interstitial_ds':1,'interstitial_count':2}";

    /** Network interstitials shown: the weights draw between AdMob and Chartboost. */
    private int networkShows() {
        return logged("AdMob", "interstitial shown") + logged("Chartboost", "interstitial shown");
    }

    /** The own ads' pictures on screen, not the icons of "more apps". */
    private List<ImageView> opImages(AdPlugin plugin) {
        List<ImageView> images = find(activity.getWindow().getDecorView(), ImageView.class);
        // The "more apps" icons are ImageViews too, so they are removed before counting own ads.
        images.removeAll(find(plugin.mInst.moreView, ImageView.class));
        return images;
    }

    @Test
    public void everySecondCallAtAPlacementShowsAReadyNetwork() {
        params("app_info_new", COUNT_TWO);
        AdPlugin plugin = start();
        plugin.showInterstitial("level_end");
        assertEquals(0, networkShows());
        plugin.showInterstitial("level_end");
        assertEquals(1, networkShows());
    }

    @Test
    public void cancelInterstitialMakesTheNextCallShow() {
        params("app_info_new", COUNT_TWO);
        AdPlugin plugin = start();
        plugin.cancelInterstitial();
        // The cancel makes this call show even though the count alone would skip it.
        plugin.showInterstitial();
        assertEquals(1, networkShows());
        plugin.showInterstitial(); // the show cleared the flag; the count goes on
        assertEquals(1, networkShows());
    }

    @Test
    public void customLogicReplacesTheRule() {
        params("app_info_new", COUNT_TWO);
        AdPlugin plugin = start();
        plugin.setInterstitialShowLogic(new AdPlugin.InterstitialShowLogic() {
            @Override
            public boolean isShowTime(String couldShowAt) {
                // Only "boss" shows; the "menu" call below would have been skipped by the count
                // anyway, and "boss" shows on what is the second call.
                return "boss".equals(couldShowAt);
            }
        });
        plugin.showInterstitial("menu");
        assertEquals(0, networkShows());
        plugin.showInterstitial("boss");
        assertEquals(1, networkShows());
    }

    @Test
    public void switchedOffShowsNothing() {
        params("app_info_new", SWITCHES.replace("'interstitial_on':1", "'interstitial_on':0") + "}");
        start().showInterstitial();
        assertEquals(0, networkShows());
    }

    @Test
    public void noOnlineWeightShowsOnlyOwnAds() throws Exception {
        // Without online_weight, and with op info inside its window, one own ad is expected
        // instead of any network ad.
        params("online_weight", null);
        AdPlugin plugin = startWithOp(opInfo(ALWAYS, ""));
        plugin.showInterstitial();
        assertEquals(0, networkShows());
        assertEquals(1, opImages(plugin).size());
    }

    @Test
    public void weightsWithoutAnInterstitialSectionShowOnlyOwnAds() throws Exception {
        // A weights object with no interstitial section is expected to act like no weights at all.
        params("online_weight", "{'vedio':{'ads_weight':[{'id':'unity','weight':1}]}}");
        AdPlugin plugin = startWithOp(opInfo(ALWAYS, ""));
        plugin.showInterstitial();
        assertEquals(0, networkShows());
        assertEquals(1, opImages(plugin).size());
    }

    @Test
    public void ownAdChosenShowsAndATapRecordsTheClickAndOpensTheStore() throws Exception {
        // op 1 and ad 0 leave only own ads. The tap is expected to store a click time under
        // com.game.a and to open its market link.
        params("online_weight", WEIGHTS.replace("'op':0,'ad':1", "'op':1,'ad':0"));
        params("app_info_new", SWITCHES.replace("'interstitial_ws':0", "'interstitial_ws':1") + "}");
        AdPlugin plugin = startWithOp(opInfo(ALWAYS, ""));
        plugin.showInterstitial();
        assertEquals(0, networkShows());
        opImages(plugin).get(0).performClick();
        assertTrue(app.getSharedPreferences("interstitial_clik", Context.MODE_PRIVATE).getLong("com.game.a", 0) > 0);
        assertEquals("market://details?id=com.game.a",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void outsideTheOpWindowNetworksAreShown() throws Exception {
        params("online_weight", WEIGHTS.replace("'op':0,'ad':1", "'op':1,'ad':0"));
        // The own-ad window is over, so even with op 1 and ad 0 a network ad is expected.
        AdPlugin plugin = startWithOp(opInfo("'start':'01/01/2000 00:00','end':'01/01/2001 00:00'", ""));
        plugin.showInterstitial();
        assertEquals(1, networkShows());
    }

    @Test
    public void zeroOpAndAdWeightsShowNothing() throws Exception {
        // With both weights zero, nothing of either kind is expected to show.
        params("online_weight", WEIGHTS.replace("'op':0,'ad':1", "'op':0,'ad':0"));
        AdPlugin plugin = startWithOp(opInfo(ALWAYS, ""));
        plugin.showInterstitial();
        assertEquals(0, networkShows());
        assertEquals(0, opImages(plugin).size());
    }

    @Test
    public void opStrategiesPickByWeightInOrderOrNotInstalled() throws Exception {
        startWithOp(opInfo(ALWAYS, ""));
        OpConfigStore store = OpConfigStore.getInstance();
        assertNotNull(store.pickRandom());
        // pickInOrder cycles through the contents, op-a, op-b, op-a, across calls.
        assertEquals("op-a", store.pickInOrder().id);
        assertEquals("op-b", store.pickInOrder().id);
        assertEquals("op-a", store.pickInOrder().id);
        PackageRecords.add("com.game.a");
        // Ten draws make a wrong pick of the installed op-a likely to be caught.
        for (int i = 0; i < 10; i++) {
            assertEquals("op-b", store.pickNotInstalled().id);
        }
        PackageRecords.add("com.game.b");
        assertNull(store.pickNotInstalled());
        for (Interstitial.Content content : store.items) {
            // With every weight zero, the random pick is expected to find nothing.
            content.weight = 0;
        }
        assertNull(store.pickRandom());
    }
}
