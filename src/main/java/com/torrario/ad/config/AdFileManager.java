/*
 * Static helper that moves op data from links into local storage. init must run first: it sets the
 * application context and the ad_cache and ad_push folders, which cacheFile and pushDir depend on.
 * updateOpFile fetches the op JSON on a new thread, saves it with its version, has OpConfigStore
 * reload it, and then caches each interstitial picture and each "more apps" icon. prepare runs
 * only the material step. skipOpFile stays raised for the length of an update and is lowered in a
 * finally block.
 */
package com.torrario.ad.config;

import android.content.Context;
import android.preference.PreferenceManager;

import com.torrario.ad.adapter.op.OpConfigStore;
import com.torrario.ad.json.OpFile;
import com.torrario.ad.json.OpInfo;
import com.torrario.ad.json.op.App;
import com.torrario.ad.json.op.Interstitial;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches the op file and the op materials (pictures and icons) into the app's own folders, off
 * the UI thread; links in the data, http or file, say where from.
 */
public abstract class AdFileManager {

    private static final String TAG = "AdFileManager";

    /**
     * Application context, so it does not tie the helper to one activity; PackageRecords falls
     * back to it.
     */
    public static Context appContext;
    /** Where the op push keeps its history, see PushRuler. */
    public static String pushDir;
    /** True while an op file update runs, so that another one is not started. */
    public static volatile boolean skipOpFile = false;

    /**
     * Set by init, which must run before any cacheFile call.
     */
    private static File cacheDir;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        cacheDir = new File(appContext.getFilesDir(), "ad_cache");
        // mkdirs does nothing when the folder already exists, so init may run on every start.
        cacheDir.mkdirs();
        File push = new File(appContext.getFilesDir(), "ad_push");
        push.mkdirs();
        pushDir = push.getPath();
    }

    /** The file a material's link is cached in. */
    public static File cacheFile(String link) {
        // Names the file by the hex of the link's hashCode, so a link always maps to the same
        // file; a link whose hash is 255 is cached as ff.
        return new File(cacheDir, Integer.toHexString(link.hashCode()));
    }

    public static void prepare(final OpInfo opInfo) {
        // Runs on its own thread, because fetching blocks on network or file reads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchMaterials(opInfo);
            }
        }).start();
    }

    public static void updateOpFile(final Context context, final OpFile opFile) {
        // Raised before the thread starts, so a caller checking the flag right after this returns
        // already sees true.
        skipOpFile = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = new String(fetch(opFile.link), "UTF-8");
                    // Committed before the reload, because OpConfigStore.load reads op_file_json
                    // back from the same default preferences.
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putString("op_file_json", json)
                            .putInt("op_version", opFile.op_version)
                            .commit();
                    OpConfigStore.getInstance().load(context);
                    Logger.info(TAG, "op file " + opFile.op_version + " saved");
                    // opInfo is null only when no op file has ever parsed; otherwise it holds the
                    // latest parsed info, which is an earlier one if this JSON was malformed.
                    if (UmengConfigUtils.opInfo != null) {
                        fetchMaterials(UmengConfigUtils.opInfo);
                    }
                } catch (IOException e) {
                    // A failed fetch leaves the saved op file and its version as they were.
                    Logger.warn(TAG, "op file not fetched: " + e.getMessage());
                } finally {
                    skipOpFile = false;
                }
            }
        }).start();
    }

    private static void fetchMaterials(OpInfo opInfo) {
        for (Interstitial.Content content : opInfo.interstitial.contents) {
            fetchToCache(content.image);
        }
        for (App app : opInfo.more) {
            fetchToCache(app.icon);
        }
    }

    private static void fetchToCache(String link) {
        File file = cacheFile(link);
        // Already cached: a link is fetched again only if its file is gone.
        if (file.exists()) {
            return;
        }
        try {
            // Written to a .part file and renamed once complete, so the cache name exists only for
            // finished downloads.
            File part = new File(file.getPath() + ".part");
            OutputStream out = new FileOutputStream(part);
            try {
                out.write(fetch(link));
            } finally {
                out.close();
            }
            part.renameTo(file);
        } catch (IOException e) {
            Logger.warn(TAG, "material not fetched: " + link + " " + e.getMessage());
        }
    }

    private static byte[] fetch(String link) throws IOException {
        // URL handles both http and file links, so a file link reads a local file the same way.
        InputStream in = new URL(link).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time until the end of the stream; the whole body is held in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
