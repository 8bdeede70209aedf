package com.torrario.ad.view;

import android.view.View;

/**
 * Click listener that does nothing. Used by {@link com.torrario.ad.view.AdLayouts}
 */
final class EmptyClickListener implements View.OnClickListener {

    /**
     * Set on the backdrop only so that it takes clicks; doing nothing is intended.
     */
    @Override
    public final void onClick(View v) {
        // No Operation
    }
}
