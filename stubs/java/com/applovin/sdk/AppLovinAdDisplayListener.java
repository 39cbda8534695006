// Stand-in for the legacy AppLovin SDK's AppLovinAdDisplayListener callback interface.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);
    void adHidden(AppLovinAd ad);
}
