// Stand-in for the AdMob banner view (not the real SDK): a plain view of the ad's size that turns
// solid green once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String unitId;
    private int widthPx;
    private int heightPx;

    public AdView(Context context) {
        super(context);
    }

    /**
     * May be called again here; AdMob throws once a size is set.
     */
    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        widthPx = size.width < 0 ? getResources().getDisplayMetrics().widthPixels : (int) (size.width * density);
        heightPx = (int) (size.height * density);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthPx, heightPx);
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "banner loaded " + unitId);
        setBackgroundColor(Color.rgb(52, 168, 83));
    }

    public void destroy() {
        Log.i("AdMob", "banner destroyed " + unitId);
        setBackground(null);
    }
}
