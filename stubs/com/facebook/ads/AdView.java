// Stand-in for the Facebook Audience Network banner (not the real SDK): a full-width view 50 dp
// high that turns solid blue once loaded.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getResources().getDisplayMetrics().widthPixels,
                (int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Succeeds at once with onAdLoaded and never calls onError, unlike the real SDK, which fetches
     * its ad over the network.
     */
    public void loadAd() {
        Log.i("FacebookAds", "banner loaded " + placementId);
        setBackgroundColor(Color.rgb(66, 103, 178));
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void destroy() {
        Log.i("FacebookAds", "banner destroyed " + placementId);
        setBackground(null);
    }
}
