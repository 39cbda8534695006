// Stand-in for the Adjust SDK (version 4): keeps the config it was started with, whether the app
// is resumed, and the events tracked (nothing is sent).
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

    private static AdjustConfig sConfig = null;
    private static boolean sResumed = false;
    private static final List<AdjustEvent> sEvents = new ArrayList<>();

    public static synchronized void onCreate(AdjustConfig config) {
        sConfig = config;
    }

    public static synchronized void onResume() {
        sResumed = true;
    }

    public static synchronized void onPause() {
        sResumed = false;
    }

    /** Events tracked before onCreate are kept too, as Adjust queues them until it starts. */
    public static synchronized void trackEvent(AdjustEvent event) {
        sEvents.add(event);
    }

    public static synchronized AdjustConfig getConfig() {
        return sConfig;
    }

    public static synchronized boolean isResumed() {
        return sResumed;
    }

    public static synchronized List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(sEvents);
    }
}
