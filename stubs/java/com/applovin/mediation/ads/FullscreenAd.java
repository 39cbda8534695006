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
        main.post(() -> {
            if (AppLovinSdk.noFill.contains(adUnitId)) {
                MaxError error = new MaxError(204, "No fill");
                listener.onAdLoadFailed(adUnitId, error);
                listener.onAdLoadFailed(adUnitId, error.getCode());
            } else {
                loaded = new MaxAd(adUnitId);
                listener.onAdLoaded(loaded);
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
            listener.onAdDisplayed(ad);
            played(ad);
            listener.onAdHidden(ad);
        });
    }

    /** What happens between display and close; a rewarded ad grants its reward here. */
    void played(MaxAd ad) {
    }
}
