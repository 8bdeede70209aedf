/*
 * Click handler for the vertical overlay's cancel button: sets the stored layout to GONE, hiding
 * it and freeing its space.
 */
package com.torrario.ad.view;

import android.view.View;
import android.widget.LinearLayout;

final class HideVerticalClickListener implements View.OnClickListener {
    final LinearLayout layout;

    HideVerticalClickListener(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        layout.setVisibility(View.GONE);
    }
}
