/*
 * Tracks one stretch at a time in static state. s_startedAt is the elapsed-realtime start of the
 * open stretch, or -1 when none is open. Every entry point is synchronized on the class, so focus
 * and lifecycle calls from different threads cannot close the same stretch twice.
 */
package com.belmevik.android.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * Play timer: measures each stretch of time the game is in front of the player. A stretch starts
 * when the window gains focus and ends when focus is lost or the activity pauses or stops; its
 * length and the running total are logged.
 */
public class PTimer {

    private static final String TAG = "PTimer";

    private static long s_startedAt = -1;
    private static long s_playedMillis = 0;

    public static synchronized void onWindowFocus() {
        // Focus while a stretch is open is ignored, so repeated focus events do not restart the
        // clock.
        if (s_startedAt < 0) {
            // elapsedRealtime counts through deep sleep and is unaffected by wall-clock changes.
            s_startedAt = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized void onWindowUnfocus() {
        stop("focus lost");
    }

    public static synchronized void onPause() {
        stop("paused");
    }

    public static synchronized void onStop() {
        stop("stopped");
    }

    private static void stop(String reason) {
        // Closing when nothing is open does nothing, so a pause followed by a stop counts the
        // stretch once. For example, a start at 1000 and a stop at 4000 adds 3000 ms.
        if (s_startedAt >= 0) {
            long played = SystemClock.elapsedRealtime() - s_startedAt;
            s_playedMillis += played;
            s_startedAt = -1;
            Log.d(TAG, "Played " + played + " ms until " + reason + ", " + s_playedMillis + " ms in all");
        }
    }
}
