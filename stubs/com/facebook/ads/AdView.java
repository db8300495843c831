// Stand-in for the ad SDK's banner view: an empty view, no network, no ads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    /**
     * Placement id and size are ignored here; the SDK view uses them for its ad request.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Takes no height, as no ad is ever shown.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
    }

    /**
     * Does nothing here, while the SDK version requests an ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
