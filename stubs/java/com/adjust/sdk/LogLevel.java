// Stand-in for Adjust's LogLevel.
package com.adjust.sdk;

public enum LogLevel {
    /**
     * Only DEBUG is here; the real enum has more levels.
     */
    DEBUG
}
