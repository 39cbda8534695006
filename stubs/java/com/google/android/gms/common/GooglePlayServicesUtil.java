// Stand-in for Google Play services' GooglePlayServicesUtil: the older form of
// GoogleApiAvailability's answer (same state), which codes the user can resolve, and the error
// dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    /**
     * SERVICE_INVALID counts as not recoverable here, while Play services also treats it as user
     * recoverable.
     */
    public static boolean isUserRecoverableError(int resultCode) {
        return resultCode == ConnectionResult.SERVICE_MISSING
                || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || resultCode == ConnectionResult.SERVICE_DISABLED;
    }

    public static Dialog getErrorDialog(int resultCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are unavailable (" + resultCode + ")")
                .create();
    }
}
