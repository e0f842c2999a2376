// Stand-in for AdMob's ad event callbacks (no ad service here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
