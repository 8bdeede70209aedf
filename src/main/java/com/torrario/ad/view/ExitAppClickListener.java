/*
 * On click, finishes the stored activity and then terminates the process with exit status 0.
 */
package com.torrario.ad.view;

import android.app.Activity;
import android.view.View;

final class ExitAppClickListener implements View.OnClickListener {
    final Activity activity;

    ExitAppClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        System.exit(0);
    }
}
