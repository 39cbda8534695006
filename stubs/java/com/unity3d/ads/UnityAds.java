// Stand-in for the Unity Ads 3 SDK (the ad service is remote and not here), with initialize in
// its 3- and 4-argument forms. Once initialised a placement is ready unless the test names it in
// noFill; show plays it through (start, finish COMPLETED) and the next ad is ready after it.
// Showing a placement that is not ready reports SHOW_ERROR. Callbacks come on the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
    }

    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    public static final Set<String> noFill = new HashSet<>();

    private static IUnityAdsListener listener;
    private static String gameId;
    private static boolean testMode;
    private static boolean debugMode;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        initialize(activity, gameId, listener, false);
    }

    /**
     * The activity is ignored and no listener call follows. Unity Ads sends onUnityAdsReady once a
     * placement is ready, but here isReady turns true at once without it.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
        UnityAds.testMode = testMode;
    }

    public static String getGameId() {
        return gameId;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setDebugMode(boolean debugMode) {
        UnityAds.debugMode = debugMode;
    }

    public static boolean isReady(String placementId) {
        return listener != null && !noFill.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener shownTo = listener;
        final boolean ready = isReady(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ready) {
                if (shownTo != null) {
                    shownTo.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                }
                return;
            }
            shownTo.onUnityAdsStart(placementId);
            shownTo.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            shownTo.onUnityAdsReady(placementId);
        });
    }

    /**
     * This returns a fixed string, not the SDK's version, and UnityServices.getVersion gives the
     * same.
     */
    public static String getVersion() {
        return "stand-in";
    }
}
