// Stand-in for Firebase Crashlytics: keeps the log lines, keys, user id and exceptions it is
// given in memory (no report is sent); no earlier run crashed unless a test says so. Like
// Crashlytics, it needs the default FirebaseApp.
package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {

    private static FirebaseCrashlytics sInstance = null;

    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private final Map<String, Object> customKeys = new HashMap<>();
    private String userId = null;
    private boolean crashedOnPreviousExecution = false;

    public static synchronized FirebaseCrashlytics getInstance() {
        FirebaseApp.getInstance();
        if (sInstance == null) {
            sInstance = new FirebaseCrashlytics();
        }
        return sInstance;
    }

    public synchronized void log(String message) {
        logs.add(message);
    }

    public synchronized void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    public synchronized void setCustomKey(String key, String value) {
        // Keys and values are kept in full and without limit; Crashlytics keeps at most 64 keys
        // and cuts long values.
        customKeys.put(key, value);
    }

    /**
     * The flag is ignored; Crashlytics keeps it across runs and sends no reports while it is off.
     */
    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
    }

    public synchronized boolean didCrashOnPreviousExecution() {
        return crashedOnPreviousExecution;
    }

    /** For tests: the previous run of the app crashed (default: it did not). */
    public synchronized void setCrashedOnPreviousExecution(boolean crashed) {
        crashedOnPreviousExecution = crashed;
    }

    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    public synchronized List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(exceptions);
    }

    public synchronized Map<String, Object> getCustomKeys() {
        return new HashMap<>(customKeys);
    }

    public synchronized String getUserId() {
        return userId;
    }
}
