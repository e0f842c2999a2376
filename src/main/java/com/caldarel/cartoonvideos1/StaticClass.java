package com.caldarel.cartoonvideos1;

/**
 * App-wide switches read by every screen.
 */
public class StaticClass {
    /**
     * When false, no screen queries Firestore and each shows app_will_be_back_soon instead.
     */
    public static boolean isLoadingEnabled = true;
    /**
     * Picks the ad network: true for AppLovin interstitials with a StartApp banner, false for
     * AdMob.
     */
    public static boolean showApplovinAds = false;
}
