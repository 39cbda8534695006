/*
 * Thin wrappers over android.util.Log: plain and formatted messages go out at debug level, and
 * errors with a throwable at error level.
 */
package com.vallalix.android.pgcommon;

import android.util.Log;

/**
 * Logging for the pgcommon helpers.
 */
public class PGLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logf(String tag, String format, Object... args) {
        // The message is formatted with the default locale, and the formatting runs even when
        // debug output is filtered out.
        Log.d(tag, String.format(format, args));
    }

    public static void logx(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
