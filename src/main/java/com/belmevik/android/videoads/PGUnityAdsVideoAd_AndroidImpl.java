/*
 * Bridges the Unity Ads SDK to native code. The constructor calls the native initialize,
 * initializeWithGameID registers this object as the SDK listener, and each listener callback
 * forwards its data to a matching native method. show checks readiness first and reports a
 * placement that is not ready through the same native error path the SDK's own errors use.
 */
package com.belmevik.android.videoads;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;

class PGUnityAdsVideoAd_AndroidImpl implements IUnityAdsListener {
    private static final String TAG = "PGUnityAdsVideoAd_AndroidImpl";
    // Handle to the native counterpart, managed by native code
    private long peer;

    public PGUnityAdsVideoAd_AndroidImpl() {
        initialize();
    }

    public static String version() {
        return UnityServices.getVersion();
    }

    public void initializeWithGameID(Activity activity, String gameID, boolean testMode) {
        // Debug mode follows testMode and is set before the SDK is initialized.
        UnityAds.setDebugMode(testMode);

        UnityAds.initialize(activity, gameID, this);
    }

    public boolean isReady(String placementID) {
        return UnityAds.isReady(placementID);
    }

    public void show(Activity activity, String placementID) {
        if (UnityAds.isReady(placementID)) {
            UnityAds.show(activity, placementID);
        } else {
            nativeOnUnityAdsError("Ads not ready when they should be!");
        }
    }

    protected native void initialize();

    @Override
    protected native void finalize() throws Throwable;

    public native void nativeOnUnityAdsReady(String placementID);
    @Override public void onUnityAdsReady(String placementID) {
        nativeOnUnityAdsReady(placementID);
    }

    public native void nativeOnUnityAdsStart(String placementID);
    @Override public void onUnityAdsStart(String placementID) {
        nativeOnUnityAdsStart(placementID);
    }

    public native void nativeOnUnityAdsFinish(String placementID, int finishState);

    /**
     * Maps the SDK finish state to the integer codes the native side receives, e.g. COMPLETED
     * becomes 1; any other state throws AssertionError.
     */
    private int finishStateInCxx(UnityAds.FinishState finishState) {
        switch (finishState) {
            case ERROR:     return 0;
            case COMPLETED: return 1;
            case SKIPPED:   return 2;
            default:        throw new AssertionError("Unhandled UnityAds.FinishState");
        }
    }

    @Override public void onUnityAdsFinish(String placementID, UnityAds.FinishState finishState) {
        nativeOnUnityAdsFinish(placementID, finishStateInCxx(finishState));
    }

    public native void nativeOnUnityAdsError(String message);
    @Override public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // Only the message crosses to native code; the error kind is dropped.
        nativeOnUnityAdsError(message);
    }
}
