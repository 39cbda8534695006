// Stand-in for the Tapjoy SDK (the offer and video service is remote and not here). It keeps the
// SDK key, currency multiplier and video listener it is given and reports a connect as succeeded
// on the main thread unless the test sets connectFails. Placements are TJPlacement.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {

    public static boolean connectFails;

    private static String sdkKey;
    private static float currencyMultiplier = 1f;
    private static TJVideoListener videoListener;

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags, final TJConnectListener listener) {
        Tapjoy.sdkKey = sdkKey;
        final boolean fails = connectFails;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fails) {
                listener.onConnectFailure();
            } else {
                listener.onConnectSuccess();
            }
        });
    }

    public static String getSdkKey() {
        return sdkKey;
    }

    /**
     * This returns a fixed string here, not the Tapjoy SDK's version.
     */
    public static String getVersion() {
        return "stand-in";
    }

    /**
     * setUserID, actionComplete, setDebugEnabled, setUserConsent and subjectToGDPR do nothing
     * here, while Tapjoy applies them.
     */
    public static void setUserID(String userId) {
    }

    public static void actionComplete(String action) {
    }

    public static void setCurrencyMultiplier(float multiplier) {
        currencyMultiplier = multiplier;
    }

    public static float getCurrencyMultiplier() {
        return currencyMultiplier;
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static void setVideoListener(TJVideoListener listener) {
        videoListener = listener;
    }

    static TJVideoListener getVideoListener() {
        return videoListener;
    }

    public static void setUserConsent(String consent) {
    }

    public static void subjectToGDPR(boolean gdpr) {
    }

}
