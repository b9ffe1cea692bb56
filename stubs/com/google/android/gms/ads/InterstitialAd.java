package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial (ad services are not rebuilt here): with no network an
 * ad never finishes loading, so isLoaded stays false and show has nothing to show.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * This is fixed at false, whereas the real one turns true once an ad is loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
