// Stand-in for Google Play services' GoogleApiAvailability: whether Play services can be used
// (they can, through the stand-ins, unless a test sets another code).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();
    private static int sAvailability = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return sInstance;
    }

    /** For tests: the code isGooglePlayServicesAvailable answers. */
    public static void setAvailability(int resultCode) {
        sAvailability = resultCode;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return sAvailability;
    }
}
