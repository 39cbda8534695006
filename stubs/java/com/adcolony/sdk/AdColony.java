// Stand-in for the AdColony SDK (the ad service is remote and not here). It keeps its zones; a
// request for a configured zone fills unless the test names the zone in noFill. Callbacks come on
// the main thread.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {

    public static final Set<String> noFill = new HashSet<>();

    private static final Set<String> zones = new HashSet<>();

    /**
     * This always returns true and ignores the activity, options and app id.
     */
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (zones.contains(zoneId) && !noFill.contains(zoneId)) {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            } else {
                listener.onRequestNotFilled(getZone(zoneId));
            }
        });
    }

    public static AdColonyZone getZone(String zoneId) {
        return new AdColonyZone(zoneId);
    }

    /**
     * This returns fixed text, not the SDK's version number.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }
}
