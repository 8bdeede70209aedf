/*
 * Single shared store of the own interstitials. load parses the op_file_json preference with Gson,
 * replaces the item list, resets the order cursor, publishes the parsed info to
 * UmengConfigUtils.opInfo and arms a repeating alarm for the push part. The three pick methods
 * draw from that list: by weight at random, in turn, or by weight among packages that
 * PackageRecords does not hold. All public methods except getInstance lock the instance, so a load
 * on updateOpFile's thread does not interleave with a pick.
 */
package com.torrario.ad.adapter.op;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torrario.ad.AdPluginReceiver;
import com.torrario.ad.config.Logger;
import com.torrario.ad.config.PackageRecords;
import com.torrario.ad.config.UmengConfigUtils;
import com.torrario.ad.json.OpInfo;
import com.torrario.ad.json.op.Interstitial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Holds the saved op info's interstitials and picks one by weight strategy: 0 weighted random,
 * 1 in list order, 2 weighted random among apps not installed yet.
 */
public final class OpConfigStore {

    private static final String TAG = "OpConfigStore";
    /**
     * Created lazily by getInstance, once per process.
     */
    private static OpConfigStore instance;

    public final List<Interstitial.Content> items = new ArrayList<Interstitial.Content>();
    /**
     * Cursor for pickInOrder, reset by each successful load.
     */
    private int next = 0;

    public static synchronized OpConfigStore getInstance() {
        if (instance == null) {
            instance = new OpConfigStore();
        }
        return instance;
    }

    /**
     * Reads op_file_json, publishes it as UmengConfigUtils.opInfo and arms the op push alarm,
     * which the receiver handles.
     */
    public synchronized void load(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sp.getString("op_file_json", null);
        // Nothing saved yet, or an empty value: the current items and opInfo are kept.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Gson gson = new Gson();
        OpInfo opInfo;
        try {
            opInfo = gson.fromJson(json, OpInfo.class);
        } catch (JsonSyntaxException jse) {
            Logger.warn(TAG, "invalid json: " + jse.getMessage());
            // Malformed JSON leaves the previous items and opInfo in place.
            return;
        }
        // The items change only after the JSON has parsed, so a bad file never empties the list.
        items.clear();
        items.addAll(Arrays.asList(opInfo.interstitial.contents));
        next = 0;
        UmengConfigUtils.opInfo = opInfo;

        if (opInfo.push != null) {
            // The push part is saved as its own JSON under the action name, so the receiver that
            // gets the alarm can read it.
            sp.edit().putString("com.cosplay.OP_PUSH_ACTION", gson.toJson(opInfo.push)).commit();
            Intent intent = new Intent(context, AdPluginReceiver.class);
            intent.setAction("com.cosplay.OP_PUSH_ACTION");
            // interval is in seconds: 3600 gives 3,600,000 ms, and the first alarm fires one
            // interval from now.
            long interval = opInfo.push.interval * 1000L;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // An equal PendingIntent replaces the earlier alarm, so each load re-arms the alarm
            // rather than adding another.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval,
                    interval, PendingIntent.getBroadcast(context, 0, intent, 0));
        }
    }

    public synchronized Interstitial.Content pickRandom() {
        return pickByWeight(items);
    }

    public synchronized Interstitial.Content pickInOrder() {
        // Cycles through the items: with 3 items, successive calls return items 0, 1, 2, 0 and so
        // on.
        Interstitial.Content content = items.get(next % items.size());
        next++;
        return content;
    }

    /**
     * Apps that PackageRecords holds are left out; if it holds all of them, the weight total is
     * zero and null is returned.
     */
    public synchronized Interstitial.Content pickNotInstalled() {
        List<Interstitial.Content> notInstalled = new ArrayList<Interstitial.Content>();
        for (Interstitial.Content content : items) {
            if (!PackageRecords.contains(content.packageName)) {
                notInstalled.add(content);
            }
        }
        return pickByWeight(notInstalled);
    }

    /**
     * Draws a roll in [0, total) and walks the list, subtracting each weight. With weights 2, 0, 3
     * (total 5), a roll of 0 or 1 picks the first, 2 to 4 the third; a weight of 0 is never
     * picked.
     */
    private static Interstitial.Content pickByWeight(List<Interstitial.Content> contents) {
        int total = 0;
        for (Interstitial.Content content : contents) {
            total += content.weight;
        }
        // A total of zero picks nothing; nextInt would throw on it.
        if (total <= 0) {
            return null;
        }
        int roll = new Random().nextInt(total);
        for (Interstitial.Content content : contents) {
            if (roll < content.weight) {
                return content;
            }
            roll -= content.weight;
        }
        return null;
    }
}
