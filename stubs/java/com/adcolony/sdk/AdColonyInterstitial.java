// Stand-in for a filled AdColony interstitial: show plays it through (opened, then closed on the
// main thread). Ads here do not expire.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean isExpired() {
        return false;
    }

    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        listener.onOpened(this);
        new Handler(Looper.getMainLooper()).post(() -> listener.onClosed(this));
        return true;
    }

    /** The ad closes on its own right after it opens, so there is nothing left to cancel. */
    public boolean cancel() {
        return false;
    }
}
