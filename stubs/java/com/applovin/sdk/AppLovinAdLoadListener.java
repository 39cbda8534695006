// Stand-in for the legacy AppLovin SDK's AppLovinAdLoadListener callback interface.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);
    void failedToReceiveAd(int errorCode);
}
