package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's view (ad services are not rebuilt here): a plain view that shows its
 * layout background and never fetches an ad.
 */
public class MoPubView extends View {

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * This does nothing, whereas MoPub's real view fetches an ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
