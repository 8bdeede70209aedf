/*
 * Base for banner wrappers: a subclass builds bannerView in createView, and this class handles
 * loading, visibility and placement. createAndLoad builds the view and, only when the banner
 * switch is on and a view exists, loads it and applies the default visibility. show and hide
 * switch between VISIBLE and GONE, and setLayoutRules replaces the view's layout params once the
 * view exists.
 */
package com.torrario.ad.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrario.ad.config.Logger;
import com.torrario.ad.config.UmengConfigUtils;

public abstract class BannerAdapter implements AdAdapter {
    private static final String TAG = "BannerAdapter";
    protected Activity activity;
    protected View bannerView = null;
    /**
     * Last params set by setLayoutRules; a subclass may reuse them when it builds its view.
     */
    protected RelativeLayout.LayoutParams layoutParams;
    protected String unitId;
    protected boolean visibleByDefault;

    /**
     * Must assign bannerView; later steps skip the view, or rebuild it, while it is still null.
     */
    public abstract void createView();

    public BannerAdapter(Activity activity, boolean visibleByDefault, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
        this.visibleByDefault = visibleByDefault;
    }

    /**
     * Has no effect before the view exists.
     */
    public void setLayoutRules(int rule1, int rule2) {
        if (this.bannerView != null) {
            // Params are replaced rather than merged, so two calls leave only the second pair of
            // rules.
            this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.layoutParams.addRule(rule1);
            this.layoutParams.addRule(rule2);
            this.bannerView.setLayoutParams(this.layoutParams);
        }
    }

    protected final void createAndLoad() {
        createView();
        // With the switch off, the view is still built but never loaded, and it keeps its initial
        // visibility.
        if (UmengConfigUtils.isBannerOn() && this.bannerView != null) {
            Logger.debug(TAG, "mAdBanner created, start load banner");
            load();
            this.bannerView.setVisibility(this.visibleByDefault ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing here; subclasses that hold SDK views override it.
     */
    public void destroy() {
    }

    /**
     * Creates the view lazily if it was never built, but does not load it on that path.
     */
    public final void show() {
        if (UmengConfigUtils.isBannerOn()) {
            if (this.bannerView == null) {
                createView();
            } else if (this.bannerView.getVisibility() != View.VISIBLE) {
                this.bannerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void hide() {
        // GONE rather than INVISIBLE, so a hidden banner takes no layout space.
        if (this.bannerView != null && View.GONE != this.bannerView.getVisibility()) {
            this.bannerView.setVisibility(View.GONE);
        }
    }
}
