/*
 * Records non-fatal Crashlytics events by wrapping each message in a plain Exception, with one
 * static entry point for each case. Each call gets FirebaseCrashlytics.getInstance() directly,
 * without CrashlyticsManager's null check.
 */
package com.belmevik.android.util.firebase

import com.google.firebase.crashlytics.FirebaseCrashlytics

object NativeNonFatalManager {

    @JvmStatic
    fun clearChapterState(message: String) {
        FirebaseCrashlytics.getInstance().recordException(Exception(message))
    }

    @JvmStatic
    fun logInFailed(message: String) {
        FirebaseCrashlytics.getInstance().recordException(Exception(message))
    }

    @JvmStatic
    fun missingIAPItem(message: String) {
        FirebaseCrashlytics.getInstance().recordException(Exception(message))
    }

    @JvmStatic
    fun missingZipAfterDownload(message: String) {
        FirebaseCrashlytics.getInstance().recordException(Exception(message))
    }

    @JvmStatic
    fun testCrash() {
        // Applying !! to this null throws NullPointerException, so this call always crashes unless
        // the caller catches it.
        val foo: Any? = null
        foo!!
    }

    fun recordException(message: String) {
        FirebaseCrashlytics.getInstance().recordException(Exception(message))
    }
}
