/*
 * Broadcast receiver that branches on the intent action, keeping its state in the default shared
 * preferences and in the interstitial_clik preferences file. The push action either reschedules a
 * daily alarm or shows a notification built from stored push JSON. The OP push action hands stored
 * JSON to OpPusher. A package-added broadcast records the package and reports an install when it
 * follows a stored click closely enough. Any other intent not flagged as no-connectivity fetches
 * online config when the active network is connected.
 */
package com.torrario.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.torrario.ad.config.AdFileManager;
import com.torrario.ad.config.AdNotifier;
import com.torrario.ad.config.Logger;
import com.torrario.ad.config.PackageRecords;
import com.torrario.ad.config.UmengConfigUtils;
import com.torrario.ad.report.EventReporter;
import com.torrario.ad.json.op.OpPush;
import com.torrario.ad.push.PushItem;
import com.torrario.ad.push.OpPusher;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

public class AdPluginReceiver extends BroadcastReceiver {

	private static final String TAG = "AdPluginReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.log(TAG, "received action:" + intent.getAction());

		// The receiver can run before the app has set up AdFileManager, so it is set up here
		// whenever appContext is still null.
		if (AdFileManager.appContext == null) {
			AdFileManager.init(context);
		}

		if ("com.cosplay.PUSH_ACTION".equals(intent.getAction())) {
			// cosplay push
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			// The value is read as epoch milliseconds; if it is missing it defaults to 0, which
			// makes the day count huge, so the notification branch runs.
			long pushCounter = sp.getLong("latest.open", 0);
			int interval = sp.getInt("push.interval", 1);

			// Whole days, truncated: for example, 1.9 days elapsed gives 1.
			int daysFromLastOpen = (int) ((System.currentTimeMillis() - pushCounter) / (24 * 60 * 60 * 1000L));

			if (daysFromLastOpen < interval) {

				// Example: with interval 3 and 1 day elapsed, this gives 2. The alarm first fires
				// in 2 days and then daily, and push.interval is overwritten with 2.
				int scheduledDays = interval - daysFromLastOpen;

				SharedPreferences sf = PreferenceManager
						.getDefaultSharedPreferences(context);
				Gson gson = new Gson();

				String str = sf.getString("com.cosplay.PUSH_ACTION", null);
				if (str != null) {
					try {
						// init push data
						PushItem pushItem = gson.fromJson(str, PushItem.class);

						AlarmManager alarmManager = (AlarmManager) context
								.getSystemService(Context.ALARM_SERVICE);

						SharedPreferences settings = PreferenceManager
								.getDefaultSharedPreferences(context);
						settings.edit()
								.putInt("push.interval", scheduledDays)
								.commit();
						String json = new Gson().toJson(pushItem);
						Logger.log("Pusher", json);
						settings.edit().putString("com.cosplay.PUSH_ACTION", json)
								.commit();

						Logger.log("Pusher", "schedule push:" + scheduledDays
								+ " days");
						Intent newIntent = new Intent(context,
								AdPluginReceiver.class);
						newIntent.setAction("com.cosplay.PUSH_ACTION");
						// The PendingIntent uses request code 0 and the same action each time, so
						// setting it again replaces any earlier alarm from this branch rather than
						// adding a second one.
						alarmManager.setRepeating(
								AlarmManager.RTC_WAKEUP,
								System.currentTimeMillis() + scheduledDays
										* (24 * 60 * 60 * 1000L),
								24 * 60 * 60 * 1000L, PendingIntent.getBroadcast(
										context, 0, newIntent, 0));
					} catch (JsonSyntaxException e) {

					}
				}
				Logger.log(TAG, "schedule again, daysFromLastOpen:"
						+ daysFromLastOpen);
			} else {
				SharedPreferences sf = PreferenceManager
						.getDefaultSharedPreferences(context);
				Gson gson = new Gson();
				String str = sf.getString("com.cosplay.PUSH_ACTION", null);
				if (str != null) {
					try {
						// init push data
						PushItem pushItem = gson.fromJson(str, PushItem.class);

						String cls = pushItem.cls;
						int iconId = pushItem.iconId;
						String title = pushItem.title;
						String text = pushItem.text;

						// start push
						Intent i = new Intent();
						// The target is the class name stored in the push item, resolved inside
						// this app's own package.
						i.setClassName(context, cls);
						AdNotifier.showNotification(context, i, iconId, false, false, title, text);
					} catch (JsonSyntaxException e) {

					}
				}
				Logger.log(TAG, "start push, daysFromLastOpen:"
						+ daysFromLastOpen);
			}

		} else if ("com.cosplay.OP_PUSH_ACTION".equals(intent.getAction())) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			Gson gson = new Gson();
			String str = sp.getString("com.cosplay.OP_PUSH_ACTION", null);
			if (str != null) {
				OpPush pushInfo = gson.fromJson(str, OpPush.class);
				OpPusher.sendScheduledPush(context, pushInfo);
			}
		} else if (Intent.ACTION_PACKAGE_ADDED
				.equals(intent.getAction())) {
			Map<String, ?> clickEntrys = context.getSharedPreferences(
					"interstitial_clik", Context.MODE_PRIVATE).getAll();

			// The data string has the form "package:name", so the part after the colon is the
			// package name.
			String packageName = intent.getDataString().split(":")[1];

			PackageRecords.add(packageName);

			if (clickEntrys.containsKey(packageName)) {
				// Values in interstitial_clik are expected to be Long click times in milliseconds.
				long clickedTime = (Long) clickEntrys.get(packageName);

				long delta = System.currentTimeMillis() - clickedTime;

				// The window is 30 minutes, which is 1,800,000 ms; only installs within that time
				// after the click are reported.
				if (delta <= 30 * 60 * 1000) {

					UmengConfigUtils.loadConfigs(context);
					new EventReporter().report(UmengConfigUtils.getMarket(),
							"install", packageName, context.getPackageName());
					Logger.log(TAG, "onInstall event is triggered, after click:"
							+ delta);
				}
			}

		} else if (intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			// The broadcast reports that connectivity was lost, so nothing is fetched.
			Logger.log(TAG, "netWork has lost");
		} else {
			try {
				ConnectivityManager connMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// This returns null when there is no active network; the resulting exception is
				// caught and logged below.
				NetworkInfo activeInfo = connMgr.getActiveNetworkInfo(); // 获取活动网络连接信息
				Logger.log(TAG, activeInfo.toString() + " {isConnected = "
						+ activeInfo.isConnected() + "}");

				if (activeInfo.isConnected()) {
					UmengConfigUtils.fetchOnlineConfig(context);
				}
			} catch (Exception e) {
				Logger.log(TAG, e.getMessage());
			}
		}
	}
}
