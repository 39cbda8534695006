/*
 * Wraps one AdMob interstitial for callers that run off the UI thread, posting load and show work
 * to the main activity's UI thread. Loaded and used flags decide whether the ad may be shown.
 * Load, failure, open, leave and close events are forwarded to native methods.
 */
package com.drarovex;

import com.belmevik.android.app.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GADInterstitial extends AdListener {

    private InterstitialAd interstitialAd;
    private boolean hasBeenLoaded;
    private boolean hasBeenUsed;
    private static final String LOG_TAG = "InterstitialSDK";
    private String mAdUinitId;

    public void setAdUnitId(String unitId) {
        mAdUinitId = unitId;
    }

    public String getAdUnitId() {
        // Reads the id from the created ad, so a loadRequest must already have run on the UI
        // thread.
        return interstitialAd.getAdUnitId();
    }

    public void loadRequest(final AdRequest request) {
        final String adUnitId = mAdUinitId;
        // With no unit id set, the request is dropped without notice.
        if (adUnitId != null) {
            MainActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd = new InterstitialAd(MainActivity.getActivity());
                    interstitialAd.setAdUnitId(adUnitId);
                    interstitialAd.setAdListener(GADInterstitial.this);
                    interstitialAd.loadAd(request);
                }
            });
        }
    }

    public boolean isReady() {
        return interstitialAd != null && hasBeenLoaded && !hasBeenUsed;
    }

    public boolean hasBeenUsed() {
        return hasBeenUsed;
    }

    public void show() {
        // Readiness is checked on the calling thread. The used flag, which makes later show calls
        // do nothing, is set only after the UI thread shows the ad.
        if (isReady()) {
            MainActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show();
                    hasBeenUsed = true;
                }
            });
        }
    }

    @Override
    public void onAdLoaded() {
        hasBeenLoaded = true;
        onAdInterstitialLoaded();
    }

    @Override
    public native void onAdFailedToLoad(int errorCode);

    @Override
    public native void onAdOpened();

    @Override
    public native void onAdLeftApplication();

    @Override
    public native void onAdClosed();

    public native void onAdInterstitialLoaded();
}
