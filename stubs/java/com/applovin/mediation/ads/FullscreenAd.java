// Stand-in for what AppLovin MAX's interstitial and rewarded ads share: a load fills unless the
// unit is in AppLovinSdk.noFill (error 204); a show of a loaded ad displays it and the user sees
// it through to the close, unless the unit is in AppLovinSdk.showFails. Callbacks come on the main
// thread, as the SDK's do.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.function.Consumer;

abstract class FullscreenAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd loaded;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(adUnitId, listener, ad -> loaded = ad);
    }

    /** Answers a load on the main thread: the ad (kept first), or error 204 when the unit is unfilled. */
    static void load(final String adUnitId, final MaxAdListener listener, final Consumer<MaxAd> keep) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AppLovinSdk.noFill.contains(adUnitId)) {
                MaxError error = new MaxError(204, "No fill");
                // Both failure forms are called here; the SDK calls only the MaxError one.
                listener.onAdLoadFailed(adUnitId, error);
                listener.onAdLoadFailed(adUnitId, error.getCode());
            } else {
                MaxAd ad = new MaxAd(adUnitId);
                keep.accept(ad);
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        final MaxAd ad = loaded;
        loaded = null;
        if (ad == null) {
            return;
        }
        main.post(() -> {
            if (AppLovinSdk.showFails.contains(adUnitId)) {
                MaxError error = new MaxError(-4205, "Ad display failed");
                listener.onAdDisplayFailed(ad, error);
                listener.onAdDisplayFailed(ad, error.getCode());
                return;
            }
            // Display, reward and close run in one posted task, and onAdClicked never fires for
            // these ads.
            listener.onAdDisplayed(ad);
            played(ad);
            listener.onAdHidden(ad);
        });
    }

    /** What happens between display and close; a rewarded ad grants its reward here. */
    void played(MaxAd ad) {
    }
}
