// Stand-in for the legacy AppLovin SDK's AppLovinAdVideoPlaybackListener callback interface.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);
    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
