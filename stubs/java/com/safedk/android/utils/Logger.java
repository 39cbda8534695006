// Stand-in for SafeDK's Logger (com.safedk.android.utils): writes its debug line to the log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
