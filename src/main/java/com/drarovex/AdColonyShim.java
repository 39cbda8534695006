/*
 * Forwards static calls to the AdColony SDK. It turns a zone id list into the array form that
 * configure takes, and passes interstitial requests through with a listener whose callbacks are
 * native.
 */
package com.drarovex;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyZone;

import java.util.ArrayList;

public class AdColonyShim {

    public static boolean configure(Activity platformActivity, AdColonyAppOptions appOptions, String appID,
                                    ArrayList<String> zoneIdsList) {
        // The array is sized to the list so toArray fills it in place; an empty list yields an
        // empty array.
        String[] zoneIDs = new String[zoneIdsList.size()];
        zoneIdsList.toArray(zoneIDs);

        return AdColony.configure(platformActivity, appOptions, appID, zoneIDs);
    }

    public static void requestInterstitial(String zoneID, AndroidAdColonyInterstitialListener listener) {
        AdColony.requestInterstitial(zoneID, listener);
    }

    public static String getSDKVersion() {
        return AdColony.getSDKVersion();
    }
    public static AdColonyZone getZone(String zoneId){
       return AdColony.getZone(zoneId);
    }
}
