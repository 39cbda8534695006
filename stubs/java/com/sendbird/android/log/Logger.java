// Stand-in for SendBird Chat's Logger: debug lines to the Android log.
package com.sendbird.android.log;

import android.util.Log;

public class Logger {

    public static void d(String message) {
        Log.d("SendBird", message);
    }
}
