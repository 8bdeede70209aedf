/*
 * Hosts the ad plugin in a bare activity: it creates the plugin in onCreate and passes every later
 * lifecycle callback and the back key to it.
 */
package com.torrario.example;

import android.app.Activity;
import android.os.Bundle;

import com.torrario.ad.AdPlugin;

/**
 * A game's activity as the README shows it: it holds the plugin and forwards its lifecycle and
 * back key.
 */
public class GameActivity extends Activity {
    public AdPlugin plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set here, before onStart, because every later callback calls into it.
        plugin = new AdPlugin(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        plugin.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        plugin.onResume();
    }

    @Override
    protected void onPause() {
        // On the way down the plugin is told before the activity's own pause, stop or destroy; on
        // the way up it is told after.
        plugin.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        plugin.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        plugin.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling, which finishes the activity, runs only when the plugin
        // reports that it did not handle the key.
        if (!plugin.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
