package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the ad SDK's set-up (ad services are not rebuilt here): it contacts nothing.
 */
public class StartAppSDK {

    /**
     * This ignores its arguments, whereas the real init sets up the SDK.
     */
    public static void init(Context context, String devId, String appId, boolean returnAds) {
    }
}
