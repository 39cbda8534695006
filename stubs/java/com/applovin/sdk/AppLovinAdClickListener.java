// Stand-in for the legacy AppLovin SDK's AppLovinAdClickListener callback interface.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
