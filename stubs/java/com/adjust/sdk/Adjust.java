// Stand-in for the Adjust SDK (version 4): keeps the config it was started with and whether the
// app is resumed (nothing is sent).
package com.adjust.sdk;

public class Adjust {

    private static AdjustConfig sConfig = null;
    private static boolean sResumed = false;

    public static synchronized void onCreate(AdjustConfig config) {
        sConfig = config;
    }

    public static synchronized void onResume() {
        sResumed = true;
    }

    public static synchronized void onPause() {
        sResumed = false;
    }

    /**
     * The real Adjust class has neither getConfig nor isResumed.
     */
    public static synchronized AdjustConfig getConfig() {
        return sConfig;
    }

    public static synchronized boolean isResumed() {
        return sResumed;
    }
}
