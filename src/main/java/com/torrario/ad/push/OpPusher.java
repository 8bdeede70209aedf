/*
 * Shows at most one notification for a scheduled push campaign and records it so that the same
 * content is held back for a while. sendScheduledPush checks that now lies inside the campaign
 * window, filters the contents through PushRuler, picks one by weight, shows it through AdNotifier
 * and marks it as pushed. Outside the window it cancels the alarm aimed at AdPluginReceiver. A
 * date that fails to parse is only logged.
 */
package com.torrario.ad.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torrario.ad.AdPluginReceiver;
import com.torrario.ad.config.AdNotifier;
import com.torrario.ad.config.DateParser;
import com.torrario.ad.config.Logger;
import com.torrario.ad.json.op.OpPush;
import com.torrario.ad.json.op.PushContent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public final class OpPusher {

    private static final String TAG = "OpPusher";

    /**
     * Returns true only when a notification was shown.
     */
    public static boolean sendScheduledPush(Context context, OpPush push) {
        boolean result = false;

        try {
            Calendar start = DateParser.parse(push.start, "MM/dd/yyyy HH:mm");
            Calendar end = DateParser.parse(push.end, "MM/dd/yyyy HH:mm");
            Calendar now = Calendar.getInstance();

            // Both bounds are exclusive, so a time exactly at start or end takes the cancelling
            // branch.
            if(now.after(start) && now.before(end)) {
                String activeApp = context.getPackageName();
                PushContent examinedContent;
                List<PushContent> contentList = new ArrayList<PushContent>();
                int totalWeight = 0;
                boolean ignore;

                for(PushContent content : push.contents) {
                    ignore = PushRuler.containsItem(activeApp, content.excludes);
                    // Skips a content when its excludes list holds this app's package name, or
                    // when its id has a marker within the last push.interval seconds.
                    ignore = ignore || PushRuler.wasPushedWithin(content.id, push.interval);
                    if(ignore) {
                        continue;
                    }

                    // Each content is added weight times, so the list size equals totalWeight and
                    // a uniform index gives a weighted pick. For example, weights 2 and 1 give [A,
                    // A, B], and nextInt(3) picks A two times in three.
                    totalWeight += content.weight;
                    for(int i = 0;i < content.weight;++i) {
                        contentList.add(content);
                    }
                }

                // When no content is eligible, or all weights are zero, nothing is shown and the
                // alarm stays in place.
                if(totalWeight == 0) {
                    examinedContent = null;
                }
                else {
                    Random random = new Random();
                    examinedContent = contentList.get(random.nextInt(totalWeight));
                }

                if(examinedContent != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(examinedContent.getIntent().uri));
                    // With a component set, the view intent is limited to that package.
                    if(examinedContent.getIntent().component != null) {
                        intent.setPackage(examinedContent.getIntent().component);
                    }

                    Logger.info(TAG, "Push now:" + examinedContent.name);
                    int icon = context.getApplicationInfo().icon;
                    String title = examinedContent.name;
                    String text = examinedContent.desc;
                    AdNotifier.showNotification(context, intent, icon, examinedContent.audio != 0,
                            examinedContent.vibrate != 0, title, text);

                    // Marked after showing, so later calls see it in wasPushedWithin.
                    PushRuler.markPushed(examinedContent.id);
                    result = true;
                }
            }
            else {
                Logger.info(TAG, "push starttime:"+push.start);
                Logger.info(TAG, "push endtime:"+push.end);
                Logger.info(TAG, "Push schedule expired now(" + push.start + "~" + push.end + "), cancel it");
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent delIntent = new Intent(context, AdPluginReceiver.class);
                delIntent.setAction("com.cosplay.OP_PUSH_ACTION");
                // cancel matches the alarm only if its PendingIntent was built from an intent with
                // the same receiver and action.
                PendingIntent delPendingIntent = PendingIntent.getBroadcast(context, 0, delIntent, 0);
                alarmManager.cancel(delPendingIntent);
            }
        }
        catch(ParseException parseException) {
            Logger.warn(TAG, parseException.getMessage());
        }

        return result;
    }
}
