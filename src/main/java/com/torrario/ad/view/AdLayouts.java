/*
 * Builds full-screen quit-confirmation overlays around an optional ad view: one stacks rows top to
 * bottom, the other places a button column beside an ad column. Each looks up optional drawables
 * in the app's own package by name ("quit_background", "quit", "more", "cancel", "ok"). When a
 * lookup finds nothing, it falls back to a dimmed black fill or platform icons. The "more" button
 * calls the manager's showMore, cancel hides the returned root, and ok finishes the activity and
 * ends the process. The returned root is not added to any parent, so the caller must attach it.
 */
package com.torrario.ad.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrario.ad.AdManager;

/**
 * Layout factories.
 */
public abstract class AdLayouts {

    /**
     * The root's four rows use weights 1:1:5:2 of 9 (title, more button, ad area, cancel/ok row);
     * on a 900 px tall root this gives 100, 100, 500 and 200 px.
     */
    public static View createVerticalOverlay(View adView, AdManager controller, boolean activeMore) {
        // Reads the manager's activity field directly, so a null controller throws a
        // NullPointerException here.
        final Activity activity = controller.activity;
        final LinearLayout l1 = new LinearLayout(activity);
        l1.setOrientation(LinearLayout.VERTICAL);
        l1.setGravity(Gravity.CENTER);
        final LinearLayout.LayoutParams l1p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        l1p.gravity = Gravity.CENTER;
        l1.setLayoutParams(l1p);
        final Resources res = activity.getResources();
        final String packageName = activity.getPackageName();
        // getIdentifier returns 0 when the package has no drawable of that name, and 0 selects the
        // built-in fallback.
        int resBg = res.getIdentifier("quit_background", "drawable", packageName);
        if (resBg == 0) {
            l1.setBackgroundColor(Color.BLACK);
            // An alpha of 208 out of 255 makes the black fill about 82% opaque, dimming whatever
            // lies behind the overlay.
            l1.getBackground().setAlpha(208);
        } else {
            l1.setBackgroundResource(resBg);
        }
        // The no-op listener makes the root clickable, so taps on empty overlay areas are consumed
        // instead of reaching views underneath.
        l1.setOnClickListener(new EmptyClickListener());

        // A height of 0 with a weight lets the parent divide the leftover vertical space in
        // proportion to the weights.
        final LinearLayout.LayoutParams p1p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                0);
        final LinearLayout p1 = new LinearLayout(activity);
        p1p.weight = 1f;
        p1.setGravity(Gravity.CENTER);
        l1.addView(p1, p1p);

        final LinearLayout.LayoutParams c1p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        final TextView tv1 = new TextView(activity);
        resBg = res.getIdentifier("quit", "drawable", packageName);
        if (resBg == 0) {
            tv1.setBackgroundResource(android.R.drawable.sym_action_chat);
        } else {
            tv1.setBackgroundResource(resBg);
        }
        p1.addView(tv1, c1p);

        final LinearLayout p1_5 = new LinearLayout(activity);
        p1_5.setGravity(Gravity.CENTER);
        // The "more" row reuses p1p, so it shares the title row's weight of 1; editing p1p changes
        // both rows.
        l1.addView(p1_5, p1p);
        final Button btn0 = new Button(activity);
        resBg = res.getIdentifier("more", "drawable", packageName);
        if (resBg == 0) {
            btn0.setBackgroundResource(android.R.drawable.ic_menu_more);
        } else {
            btn0.setBackgroundResource(resBg);
        }
        // INVISIBLE rather than GONE keeps the button's space, so the rows stay the same size
        // whether or not "more" is offered.
        if (!activeMore) {
            btn0.setVisibility(View.INVISIBLE);
        }
        p1_5.addView(btn0, c1p);
        btn0.setOnClickListener(new ShowMoreClickListener(controller));

        final LinearLayout.LayoutParams p2p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                0);
        final LinearLayout p2 = new LinearLayout(activity);
        p2p.weight = 5f;
        p2.setGravity(Gravity.CENTER);
        p2.setBackgroundColor(Color.BLACK);
        // Alpha 0 makes this black background fully transparent, so the ad row shows the root's
        // dim background.
        p2.getBackground().setAlpha(0);
        l1.addView(p2, p2p);

        final LinearLayout.LayoutParams p3p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                0);
        final LinearLayout p3 = new LinearLayout(activity);
        p3p.weight = 2f;

        p3.setOrientation(LinearLayout.HORIZONTAL);
        p3.setGravity(Gravity.CENTER);
        l1.addView(p3, p3p);

        // Both button cells share c2p with weight 1, so cancel and ok split the bottom row's width
        // evenly.
        final LinearLayout.LayoutParams c2p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        c2p.gravity = Gravity.CENTER;
        c2p.weight = 1f;

        final LinearLayout c2 = new LinearLayout(activity);
        c2.setGravity(Gravity.CENTER);
        p3.addView(c2, c2p);

        final Button btn1 = new Button(activity);
        resBg = res.getIdentifier("cancel", "drawable", activity.getPackageName());
        if (resBg == 0) {
            btn1.setBackgroundResource(android.R.drawable.ic_menu_call);
        } else {
            btn1.setBackgroundResource(resBg);
        }
        c2.addView(btn1, c1p);
        // Cancel only sets the root to GONE; the overlay stays in its parent and can be shown
        // again by making it visible.
        btn1.setOnClickListener(new HideVerticalClickListener(l1));

        LinearLayout c3 = new LinearLayout(activity);
        c3.setGravity(Gravity.CENTER);
        p3.addView(c3, c2p);

        final Button btn2 = new Button(activity);
        resBg = res.getIdentifier("ok", "drawable", activity.getPackageName());
        if (resBg == 0) {
            btn2.setBackgroundResource(android.R.drawable.ic_menu_compass);
        } else {
            btn2.setBackgroundResource(resBg);
        }
        c3.addView(btn2, c1p);
        // Ok finishes the activity and then terminates the whole process.
        btn2.setOnClickListener(new ExitAppClickListener(activity));

        // With a null adView, the ad row stays empty but still takes its 5/9 share of the height.
        if (adView != null) {
            p2.addView(adView);
        }
        return l1;
    }
    /**
     * The root's columns use weights 2:3 of width, with buttons on the left and the ad on the
     * right; a 1000 px wide root gives 400 and 600 px. The left column is split vertically 1:4
     * between the title and the button stack.
     */
    public static View createHorizontalOverlay(View adView, AdManager controller,boolean activeMore) {

        final Activity activity = controller.activity;
        final LinearLayout l1 = new LinearLayout(activity);
        l1.setOrientation(LinearLayout.HORIZONTAL);
        l1.setGravity(Gravity.CENTER);
        final LinearLayout.LayoutParams l1p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        l1p.gravity = Gravity.CENTER;
        l1.setLayoutParams(l1p);
        final Resources res = activity.getResources();
        final String packageName = activity.getPackageName();
        int resBg = res.getIdentifier("quit_background", "drawable", packageName);
        if (resBg == 0) {
            l1.setBackgroundColor(Color.BLACK);
            l1.getBackground().setAlpha(208);
        } else {
            l1.setBackgroundResource(resBg);
        }
        // A no-op listener makes the root clickable, so taps on blank areas stop at the overlay.
        l1.setOnClickListener(new BlankClickListener());

        // A width of 0 with a weight lets the root divide its horizontal space by the weights.
        final LinearLayout.LayoutParams p1p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
        p1p.weight = 2f;
        final LinearLayout p1 = new LinearLayout(activity);
        p1.setOrientation(LinearLayout.VERTICAL);
        p1.setGravity(Gravity.CENTER);
        l1.addView(p1, p1p);
        final LinearLayout.LayoutParams p2p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
        p2p1.weight = 1f;
        final LinearLayout p2 = new LinearLayout(activity);
        p2.setGravity(Gravity.CENTER);
        // The title cell is not clickable, so taps on it fall through to the root's no-op
        // listener.
        p2.setClickable(false);
        p1.addView(p2, p2p1);
        final LinearLayout.LayoutParams c1p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final TextView tv1 = new TextView(activity);
        resBg = res.getIdentifier("quit", "drawable", packageName);
        if (resBg == 0) {
            tv1.setBackgroundResource(android.R.drawable.sym_action_chat);
        } else {
            tv1.setBackgroundResource(resBg);
        }
        p2.addView(tv1, c1p);

        // The button stack gets weight 4 against the title's 1, so it takes 80% of the left
        // column's height.
        final LinearLayout.LayoutParams p2p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
        p2p2.weight = 4f;
        p2.setGravity(Gravity.CENTER);
        final LinearLayout p3 = new LinearLayout(activity);
        p3.setOrientation(LinearLayout.VERTICAL);
        p3.setGravity(Gravity.CENTER);
        p1.addView(p3, p2p2);

        final Button btn0 = new Button(activity);
        resBg = res.getIdentifier("more", "drawable", packageName);
        if (resBg == 0) {
            btn0.setBackgroundResource(android.R.drawable.ic_menu_more);
        } else {
            btn0.setBackgroundResource(resBg);
        }
        // INVISIBLE keeps the slot, so the cancel and ok buttons do not shift up when "more" is
        // inactive.
        if(!activeMore){
            btn0.setVisibility(View.INVISIBLE);
        }
        // Buttons stack top to bottom in the order they are added: more, cancel, ok.
        p3.addView(btn0, c1p);
        btn0.setOnClickListener(new ShowMoreHorizontalClickListener(controller));

        final Button btn1 = new Button(activity);
        resBg = res.getIdentifier("cancel", "drawable", activity.getPackageName());
        if (resBg == 0) {
            btn1.setBackgroundResource(android.R.drawable.ic_menu_call);
        } else {
            btn1.setBackgroundResource(resBg);
        }
        p3.addView(btn1, c1p);
        // Cancel sets the root to GONE without detaching it from its parent.
        btn1.setOnClickListener(new HideHorizontalClickListener(l1));

        final Button btn2 = new Button(activity);
        resBg = res.getIdentifier("ok", "drawable", activity.getPackageName());
        if (resBg == 0) {
            btn2.setBackgroundResource(android.R.drawable.ic_menu_compass);
        } else {
            btn2.setBackgroundResource(resBg);
        }
        p3.addView(btn2, c1p);
        // Ok finishes the activity and then terminates the process.
        btn2.setOnClickListener(new ExitAppHorizontalClickListener(activity));
        final LinearLayout.LayoutParams p5p1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
        p5p1.weight = 3f;
        final LinearLayout p5 = new LinearLayout(activity);
        p5.setGravity(Gravity.CENTER);
        p5.setBackgroundColor(Color.BLACK);
        // This second call replaces the black with transparent, so the ad column shows the root's
        // dim background.
        p5.setBackgroundColor(Color.TRANSPARENT);
        l1.addView(p5, p5p1);
        // With a null adView, the right column stays empty but still takes 3/5 of the width.
        if (adView != null) {
            p5.addView(adView);
        }
        return l1;
    }

}
