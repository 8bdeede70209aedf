/*
 * Builds the "more apps" screen as one vertical layout. A scroll view holds one tappable row per
 * app, with an icon and the app's name, and a Close button sits below it. A tap on a row passes
 * that app's package to OpenStoreClickListener. A tap on Close passes the whole root to
 * HideVerticalClickListener. The caller gets the root back and must attach it itself. Icons are
 * decoded on the calling thread, and only from files already in the cache.
 */
package com.torrario.ad.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrario.ad.config.AdFileManager;
import com.torrario.ad.json.op.App;

import java.io.File;

/**
 * Builds the full-screen "more apps" view: a row for each app, icon and name, that opens its
 * store page, and a Close button that hides the view.
 */
public abstract class MoreLayouts {

    public static View create(App[] apps, Activity activity) {
        final LinearLayout l1 = new LinearLayout(activity);
        l1.setOrientation(LinearLayout.VERTICAL);
        l1.setBackgroundColor(Color.rgb(32, 32, 48));
        // Giving the root a click listener makes it clickable, so touches on its empty areas stop
        // here and do not reach the views underneath the full-screen screen.
        l1.setOnClickListener(new EmptyClickListener());

        final LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        final ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        // A height of 0 with weight 1 gives the scroll view all the height left after the Close
        // button, so the button stays visible however long the list grows.
        l1.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        // Sizes are in dp, scaled by screen density; at density 2.0 the icon is 96 px square and
        // the padding is 16 px.
        final float density = activity.getResources().getDisplayMetrics().density;
        final int iconSize = (int) (48 * density);
        final int padding = (int) (8 * density);
        for (App app : apps) {
            final LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            final ImageView icon = new ImageView(activity);
            final File cached = AdFileManager.cacheFile(app.icon);
            // Until its icon is fetched, an app shows the platform's default icon.
            if (cached.exists()) {
                icon.setImageBitmap(BitmapFactory.decodeFile(cached.getPath()));
            } else {
                icon.setImageResource(android.R.drawable.sym_def_app_icon);
            }
            row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            final TextView name = new TextView(activity);
            name.setText(app.name);
            name.setTextColor(Color.WHITE);
            name.setPadding(padding, 0, 0, 0);
            row.addView(name);
            // Each row gets its own listener that holds that app's package, so a tap opens the
            // row's own app and not the last one in the loop.
            row.setOnClickListener(new OpenStoreClickListener(activity, app.packageName));
            list.addView(row);
        }

        final Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new HideVerticalClickListener(l1));
        final LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.CENTER_HORIZONTAL;
        l1.addView(close, closeParams);
        return l1;
    }
}
