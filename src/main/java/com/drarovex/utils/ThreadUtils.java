/*
 * Lets any thread hand work to the main looper: on the main thread the task finishes before the
 * call returns, while other threads do not wait for it.
 */
package com.drarovex.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    /**
     * Runs at once on the UI thread, else posts there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
