// Stand-in for a loaded AppLovin ad (no ad service here, so none is ever made).
package com.applovin.sdk;

public interface AppLovinAd {
}
