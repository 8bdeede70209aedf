/*
 * Click handler for a "more apps" row. It keeps the activity and package given at creation. On
 * each click it opens that package's store page, for the market read at click time rather than at
 * creation.
 */
package com.torrario.ad.view;

import android.app.Activity;
import android.view.View;

import com.torrario.ad.config.StoreUtil;
import com.torrario.ad.config.UmengConfigUtils;

/**
 * Opens a "more apps" row's store page.
 */
final class OpenStoreClickListener implements View.OnClickListener {
    final Activity activity;
    final String packageName;

    OpenStoreClickListener(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View v) {
        StoreUtil.open(this.activity, this.packageName, UmengConfigUtils.getMarket(), null);
    }
}
