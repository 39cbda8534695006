// Stand-in for the DraraTix SDK's log.
package com.draratix.android.sdk.utility;

import android.util.Log;

public class DraraTixLog {
    public static void d(String message) {
        Log.d("DraraTix", message);
    }
}
