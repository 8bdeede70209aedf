package com.torrario.ad.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a package's store page: market 1 is the Amazon Appstore, any other Google Play. A given
 * link is opened instead.
 */
public abstract class StoreUtil {

    public static void open(Context context, String packageName, int market, String link) {
        if (link == null) {
            link = (market == 1 ? "amzn://apps/android?p=" : "market://details?id=") + packageName;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Logger.error("StoreUtil", e.getMessage());
        }
    }
}
