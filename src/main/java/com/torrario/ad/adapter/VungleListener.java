/*
 * Vungle event listener for one VungleAdapter; only the end of an ad reaches the stored callback,
 * and every other event is only logged.
 */
package com.torrario.ad.adapter;

import com.torrario.ad.config.Logger;
import com.vungle.publisher.EventListener;

final class VungleListener implements EventListener {
    final VungleAdapter adapter;

    VungleListener(VungleAdapter vungleAdapter) {
        this.adapter = vungleAdapter;
    }

    @Override
    public final void onAdEnd(boolean completed, boolean clicked) {
        Logger.info("VungleAdapter", " ad end");
        if (this.adapter.listener != null) {
            // Code 1 for a completed view and 2 otherwise, the same code UnityListener sends for a
            // skip; a click does not change the code.
            this.adapter.listener.onShowFinish(completed ? 1 : 2);
        }
    }

    @Override
    public final void onAdStart() {
        Logger.info("VungleAdapter", " ad start");
    }

    @Override
    public final void onVideoView(boolean completed, int watched, int duration) {
        Logger.info("VungleAdapter", " onVideoView");
    }

    @Override
    public final void onAdPlayableChanged(boolean isPlayable) {
        Logger.info("VungleAdapter", " onAdPlayableChanged");
    }

    @Override
    public final void onAdUnavailable(String reason) {
        // An unavailable ad is only logged, and the stored callback is not called.
        Logger.info("VungleAdapter", " onAdUnavailable");
    }
}
