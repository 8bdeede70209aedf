/*
 * Ignores clicks; setting it still makes the horizontal overlay root clickable.
 */
package com.torrario.ad.view;

import android.view.View;

final class BlankClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // No Operation
    }

}
