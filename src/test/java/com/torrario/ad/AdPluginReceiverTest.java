/*
 * Tests the plugin's broadcast receiver: the return reminder, the own-ad push and install
 * tracking. Each case writes preferences or op info, then sends a broadcast and drains the main
 * looper before asserting. Results are read from the shadowed notification and alarm services. All
 * times are measured back from the current clock.
 */
package com.torrario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.torrario.ad.adapter.op.OpConfigStore;
import com.torrario.ad.config.PackageRecords;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

public class AdPluginReceiverTest extends PluginTestBase {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper runs the queued broadcast delivery; without it the receiver would
        // not have run by the time of the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private void reminder(long daysSinceOpen) {
        // latest.open is set one minute further back than the whole days asked for, so a reminder
        // of N days has slightly more than N days behind it.
        sp.edit().putString("com.cosplay.PUSH_ACTION", "{\"cls\":\"com.game.MainActivity\",\"title\":\"Come back!\"}")
                .putInt("push.interval", 3)
                .putLong("latest.open", System.currentTimeMillis() - daysSinceOpen * DAY - 60000).commit();
        broadcast(new Intent("com.cosplay.PUSH_ACTION"));
    }

    @Test
    public void reminderBeforeItsIntervalIsArmedForTheDaysLeft() {
        // One day and a minute since the last open, against a three-day interval, leaves two days.
        // The test expects the stored interval to drop to 2, the alarm to fall in the last minute
        // before two days from now, and no notification yet.
        reminder(1);
        assertEquals(2, sp.getInt("push.interval", 0));
        long due = alarms().getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(due > 2 * DAY - 60000 && due <= 2 * DAY);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void reminderAfterItsIntervalOpensTheStoredActivity() {
        // Four days is past the three-day interval, so one notification is expected, titled from
        // the stored JSON, whose tap intent names the stored activity class.
        reminder(4);
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("Come back!", shadowOf(shown).getContentTitle().toString());
        assertEquals("com.game.MainActivity",
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Op info with a push, saved as the op file is, and loaded as at start: the load arms the alarm. */
    private void opPush(String window) throws Exception {
        // Two contents of equal weight; the first lists com.torrario.ad in its excludes, and the
        // test expects only the second, with its explicit store component, to be shown.
        String push = ",'push':{" + window + ",'interval':3600,'contents':["
                + "{'id':'p1','name':'Try Game A','weight':1,'excludes':['com.torrario.ad'],'intent':{'uri':'market://details?id=com.game.a'}},"
                + "{'id':'p2','name':'Try Game B','weight':1,'excludes':[],'intent':{'uri':'market://details?id=com.game.b','component':'com.android.vending'}}]}";
        sp.edit().putString("op_file_json", opInfo(ALWAYS, push).replace('\'', '"')).commit();
        OpConfigStore.getInstance().load(app);
        // Loading alone must arm the alarm; its pending intent's action is checked before the test
        // sends that same action by hand.
        assertEquals("com.cosplay.OP_PUSH_ACTION", shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent().getAction());
        broadcast(new Intent("com.cosplay.OP_PUSH_ACTION"));
    }

    @Test
    public void opPushShowsOneContentNotExcludingThisAppOncePerInterval() throws Exception {
        opPush(ALWAYS);
        assertEquals(1, notifications().size());
        Intent opened = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals("market://details?id=com.game.b", opened.getDataString());
        assertEquals("com.android.vending", opened.getPackage());
        // A second broadcast right away still leaves one notification, since the 3600 interval has
        // not passed.
        broadcast(new Intent("com.cosplay.OP_PUSH_ACTION"));
        assertEquals(1, notifications().size());
    }

    @Test
    public void opPushOutsideItsWindowCancelsTheAlarm() throws Exception {
        // The 2000 to 2001 window is over, so the load is expected to show nothing and to leave no
        // alarm scheduled.
        opPush("'start':'01/01/2000 00:00','end':'01/01/2001 00:00'");
        assertTrue(notifications().isEmpty());
        assertNull(alarms().getNextScheduledAlarm());
    }

    private void installed(String pkg, long minutesAfterClick) {
        // Stores a click time for pkg the given minutes in the past, in the same interstitial_clik
        // file that a tap on an own ad writes.
        app.getSharedPreferences("interstitial_clik", Context.MODE_PRIVATE).edit()
                .putLong(pkg, System.currentTimeMillis() - minutesAfterClick * 60000).commit();
        // Robolectric merges a manifest receiver's filters and drops their data schemes, so it would
        // not deliver this broadcast: the system's call is made here directly.
        new AdPluginReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        // The install is expected to be recorded in every case, whether or not it is reported.
        assertTrue(PackageRecords.contains(pkg));
    }

    @Test
    public void installSoonAfterAClickIsReported() {
        // Five minutes after a click counts as close enough for one install event.
        installed("com.game.b", 5);
        assertEquals(1, logged("MobclickAgent", "onEvent install"));
    }

    @Test
    public void installLongAfterAClickIsOnlyRecorded() {
        // Sixty minutes after a click gives no install event, only the record.
        installed("com.game.b", 60);
        assertEquals(0, logged("MobclickAgent", "onEvent install"));
    }
}
