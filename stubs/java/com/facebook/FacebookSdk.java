// Stand-in for the Facebook SDK's FacebookSdk switches (debug mode, logging behaviours, automatic
// app event logging): they take the app's settings; nothing here reads them.
package com.facebook;

/**
 * Each switch is ignored here, while the Facebook SDK stores the setting.
 */
public final class FacebookSdk {

    public static synchronized void setIsDebugEnabled(boolean enabled) {
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
    }

    public static synchronized void setAutoLogAppEventsEnabled(boolean enabled) {
    }
}
