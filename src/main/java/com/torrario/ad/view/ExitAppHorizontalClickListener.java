/*
 * Click handler for the horizontal overlay's ok button: finishes the stored activity, then ends
 * the process with status 0.
 */
package com.torrario.ad.view;

import android.app.Activity;
import android.view.View;

final class ExitAppHorizontalClickListener implements View.OnClickListener {
    final Activity activity;

    ExitAppHorizontalClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        System.exit(0);
    }
}
