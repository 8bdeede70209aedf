/*
 * Click handler for the vertical overlay's "more" button; each click calls showMore on the stored
 * manager.
 */
package com.torrario.ad.view;

import android.view.View;

import com.torrario.ad.AdManager;

final class ShowMoreClickListener implements View.OnClickListener {
    final AdManager controller;

    ShowMoreClickListener(AdManager controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.showMore();
    }
}
