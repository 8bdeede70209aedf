/*
 * Shows one promoted app's cached picture as a full-screen overlay, with a Close button, added to
 * the activity's content. The adapter is ready only once AdFileManager has cached the picture, and
 * show builds a fresh overlay each time. OpClickListener routes taps on the picture to click.
 * OpCloseListener routes Close taps and the splash timeout to close, which removes the overlay and
 * reports to the listener.
 */
package com.torrario.ad.adapter.op;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrario.ad.AdManager;
import com.torrario.ad.AdPlugin;
import com.torrario.ad.adapter.AdAdapter;
import com.torrario.ad.config.AdFileManager;
import com.torrario.ad.config.StoreUtil;
import com.torrario.ad.config.UmengConfigUtils;
import com.torrario.ad.json.op.Interstitial;

/**
 * Own interstitial: the content's picture over the game with a Close button. A tap on the picture
 * records the click for the install report and opens the app's store page.
 */
public final class OpInterstitialAdapter implements AdAdapter {
    final Activity activity;
    final Interstitial.Content content;
    /**
     * From the latest show; null for the splash, so its close reports to no one.
     */
    AdPlugin.adShowListener listener;
    /**
     * The overlay while it is on screen, null after close; close uses it to act only once.
     */
    View view;

    public OpInterstitialAdapter(Activity activity, Interstitial.Content content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final boolean isReady() {
        // Ready means the picture's cache file exists; a download in progress has a .part name and
        // does not count.
        return AdFileManager.cacheFile(this.content.image).exists();
    }

    @Override
    public final boolean show(AdPlugin.adShowListener listener) {
        // Cleared before the overlay is built, so ShowTimeChecker judges the next call by the
        // display strategy again.
        AdManager.forceShow = false;
        this.listener = listener;
        FrameLayout layout = new FrameLayout(this.activity);
        // Alpha 208 of 255 gives a dark, mostly opaque backdrop.
        layout.setBackgroundColor(Color.argb(208, 0, 0, 0));
        // Takes the taps on the backdrop, so they do not reach the game.
        layout.setClickable(true);
        ImageView image = new ImageView(this.activity);
        image.setImageBitmap(BitmapFactory.decodeFile(AdFileManager.cacheFile(this.content.image).getPath()));
        image.setOnClickListener(new OpClickListener(this));
        layout.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        Button close = new Button(this.activity);
        close.setText("Close");
        close.setOnClickListener(new OpCloseListener(this));
        layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        this.view = layout;
        // Added as the last content child, so it is drawn over the game and over any banner layout
        // added before it.
        this.activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    /**
     * The same view, closing itself after the given seconds.
     */
    public final void showSplash(int seconds) {
        show(null);
        // Seconds to milliseconds: 3 gives 3000. If the player closes first, the timed run finds
        // view null and returns.
        this.view.postDelayed(new OpCloseListener(this), seconds * 1000L);
    }

    @Override
    public final boolean load() {
        // Nothing to load: the picture comes from AdFileManager's cache.
        return false;
    }

    final void click() {
        // The tap time is stored under the package name; a later tap on the same app overwrites
        // it.
        this.activity.getSharedPreferences("interstitial_clik", Context.MODE_PRIVATE).edit()
                .putLong(this.content.packageName, System.currentTimeMillis()).commit();
        // With a null link, StoreUtil builds the store link from the market setting.
        StoreUtil.open(this.activity, this.content.packageName, UmengConfigUtils.getMarket(), null);
    }

    final void close() {
        // Guards against a second close, such as the splash timer firing after a Close tap.
        if (this.view == null) {
            return;
        }
        ((ViewGroup) this.view.getParent()).removeView(this.view);
        this.view = null;
        if (this.listener != null) {
            // 1 is the same finish code that AdmobListener passes when an ad closes.
            this.listener.onShowFinish(1);
        }
    }
}
