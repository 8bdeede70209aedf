package com.torrario.ad.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The promoted packages seen installed, kept in preferences; weight strategy 2 skips them.
 */
public abstract class PackageRecords {

    private static SharedPreferences records;

    public static void init(Context context) {
        records = context.getApplicationContext().getSharedPreferences("package_records", Context.MODE_PRIVATE);
    }

    public static void add(String packageName) {
        // The receiver may run in a process that no game activity has started.
        if (records == null) {
            init(AdFileManager.appContext);
        }
        // The value is the time of recording. contains reads only whether the key is present.
        records.edit().putLong(packageName, System.currentTimeMillis()).commit();
    }

    public static boolean contains(String packageName) {
        // init must have run first, or records is null.
        return records.contains(packageName);
    }
}
