// Stand-in for the legacy AppLovin SDK's rewarded (incentivised) interstitial. A preload fills
// unless the zone is in AppLovinSdk.noFill (then error 204); show plays the ad through at once:
// displayed, playback began, reward verified, playback ended, hidden.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {

    private final String zoneId;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        // The SDK argument is dropped.
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AppLovinSdk.noFill.contains(zoneId)) {
                listener.failedToReceiveAd(204);
            } else {
                ad = new AppLovinAd(zoneId);
                listener.adReceived(ad);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad;
        ad = null;
        if (shown == null) {
            return;
        }
        // Every callback runs synchronously inside show, with no ad screen opened and the context
        // and click listener unused; the SDK opens an ad activity and reports as the user watches.
        displayListener.adDisplayed(shown);
        playbackListener.videoPlaybackBegan(shown);
        if (rewardListener != null) {
            rewardListener.userRewardVerified(shown, new HashMap<String, String>());
        }
        playbackListener.videoPlaybackEnded(shown, 100.0, true);
        displayListener.adHidden(shown);
    }

    /** The ad plays through within show(), so nothing stays on screen to dismiss. */
    public void dismiss() {
    }
}
