// Stand-in for AppLovin's ad service (no ad service here): every load answers that no ad filled.
package com.applovin.sdk;

public class AppLovinAdService {
    public static final int NO_FILL = -1;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        listener.failedToReceiveAd(NO_FILL);
    }
}
