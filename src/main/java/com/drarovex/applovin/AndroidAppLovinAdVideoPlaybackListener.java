/*
 * Hands AppLovin video playback start and end events to native methods, including percent viewed
 * and whether the video was fully watched.
 */
package com.drarovex.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AndroidAppLovinAdVideoPlaybackListener implements AppLovinAdVideoPlaybackListener {
    @Override
    public native void videoPlaybackBegan(AppLovinAd appLovinAd);

    @Override
    public native void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched);

}
