// Stand-in for the Tapjoy SDK (the offer and video service is remote and not here). It keeps what
// it is given (SDK key, connect flags, user, consent, currency multiplier, completed actions, the
// video listener) and reports a connect as succeeded on the main thread unless the test sets
// connectFails. Placements are TJPlacement.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class Tapjoy {

    public static boolean connectFails;

    private static String sdkKey;
    private static Map<String, ?> connectFlags;
    private static String userId;
    private static String userConsent;
    private static boolean subjectToGDPR;
    private static boolean debugEnabled;
    private static float currencyMultiplier = 1f;
    private static TJVideoListener videoListener;
    private static final List<String> completedActions = new ArrayList<>();

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags, final TJConnectListener listener) {
        Tapjoy.sdkKey = sdkKey;
        connectFlags = flags;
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

    public static String getVersion() {
        return "stand-in";
    }

    public static void setUserID(String userId) {
        Tapjoy.userId = userId;
    }

    public static void actionComplete(String action) {
        completedActions.add(action);
    }

    public static void setCurrencyMultiplier(float multiplier) {
        currencyMultiplier = multiplier;
    }

    public static float getCurrencyMultiplier() {
        return currencyMultiplier;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setVideoListener(TJVideoListener listener) {
        videoListener = listener;
    }

    static TJVideoListener getVideoListener() {
        return videoListener;
    }

    public static void setUserConsent(String consent) {
        userConsent = consent;
    }

    public static void subjectToGDPR(boolean gdpr) {
        subjectToGDPR = gdpr;
    }

}
