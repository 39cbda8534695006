// Stand-in for the Facebook SDK's LoggingBehavior: what the SDK logs in debug mode.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
