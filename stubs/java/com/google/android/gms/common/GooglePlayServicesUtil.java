// Stand-in for Google Play services' GooglePlayServicesUtil: whether Play services can be used
// (they can, through the stand-ins, unless a test sets another code) and the error dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    private static int sAvailability = ConnectionResult.SUCCESS;

    /** For tests: the code isGooglePlayServicesAvailable answers. */
    public static void setAvailability(int resultCode) {
        sAvailability = resultCode;
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return sAvailability;
    }

    public static boolean isUserRecoverableError(int resultCode) {
        return resultCode == ConnectionResult.SERVICE_MISSING;
    }

    public static Dialog getErrorDialog(int resultCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are unavailable (" + resultCode + ")")
                .create();
    }
}
