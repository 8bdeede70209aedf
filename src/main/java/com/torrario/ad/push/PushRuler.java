/*
 * Tracks pushes as empty marker files in AdFileManager.pushDir, each named pp_ followed by the
 * content id and a 14-digit yyyyMMddHHmmss time. markPushed creates a marker for now.
 * wasPushedWithin compares marker names against keys built for now and for now minus the interval.
 */
package com.torrario.ad.push;

import com.torrario.ad.config.AdFileManager;
import com.torrario.ad.config.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class PushRuler {

    private static final String TAG = "PushRuler";

    private static final String PUSH_HISTORY_PREFIX = "pp_";

    private static String buildPushKey(String id, Calendar calendar) {
        return PUSH_HISTORY_PREFIX + id
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(calendar.getTimeInMillis()));
    }

    public static boolean markPushed(String id) {
        boolean result = false;
        String fullPath = AdFileManager.pushDir + "/" + buildPushKey(id, Calendar.getInstance());
        File file = new File(fullPath);
        try {
            // Returns false when a marker for this id already exists in the same second, or when
            // creation fails.
            result = file.createNewFile();
        } catch (IOException ioException) {
            Logger.warn(TAG, ioException.getMessage());
        }

        return result;
    }

    public static boolean wasPushedWithin(String id, int seconds) {
        boolean result = false;
        Calendar calendar = Calendar.getInstance();
        String latestKey = buildPushKey(id, calendar);
        calendar.add(Calendar.SECOND, -seconds);
        String earliestKey = buildPushKey(id, calendar);
        File pushDirFile = new File(AdFileManager.pushDir);
        String[] historyFiles = pushDirFile.list(new PushHistoryFilter());
        for (String filename : historyFiles) {
            // Plain string order matches time order here because the prefix and id are the same
            // and the timestamp has a fixed width; both bounds are inclusive.
            if (filename.compareTo(latestKey) <= 0 && filename.compareTo(earliestKey) >= 0) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static boolean containsItem(String item, String[] set) {
        boolean result = false;
        // Exact, case-sensitive match against each element.
        for (String element : set) {
            if (item.equals(element)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
