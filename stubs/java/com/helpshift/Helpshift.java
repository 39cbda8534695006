// Stand-in for the Helpshift SDK's Helpshift entry point: keeps the events listener it is given,
// opens the FAQ screen (HelpshiftFAQsActivity) with the config the app built, and answers the
// unread message count from its own state (replies a test adds), through the listener on the main
// thread. No Helpshift server is reached.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Helpshift {

    static final String EXTRA_CONFIG = "config";

    private static HelpshiftEventsListener eventsListener;
    private static int unreadMessageCount = 0;

    public static void install(Application app, String platformId, String domain, Map<String, Object> config)
            throws HelpshiftInstallException {
        if (app == null || platformId == null || platformId.isEmpty() || domain == null || domain.isEmpty()) {
            throw new HelpshiftInstallException("Helpshift needs an application, a platform id and a domain");
        }
    }

    public static void setHelpshiftEventsListener(HelpshiftEventsListener listener) {
        eventsListener = listener;
    }

    public static void requestUnreadMessageCount(boolean shouldFetchFromServer) {
        final HelpshiftEventsListener listener = eventsListener;
        if (listener == null) {
            return;
        }
        final Map<String, Object> data = new HashMap<>();
        data.put("count", unreadMessageCount);
        data.put("fromCache", !shouldFetchFromServer);
        new Handler(Looper.getMainLooper()).post(() -> listener.onEventOccurred("receivedUnreadMessageCount", data));
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        Intent intent = new Intent(activity, HelpshiftFAQsActivity.class);
        intent.putExtra(EXTRA_CONFIG, new HashMap<>(config));
        activity.startActivity(intent);
    }

    /** For tests: an agent replies in the user's conversation (one more unread message). */
    public static void addReply() {
        unreadMessageCount++;
    }
}
