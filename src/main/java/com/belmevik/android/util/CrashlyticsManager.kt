/*
 * Attaches a user ID, custom string keys and log messages to later Firebase Crashlytics reports;
 * it holds no state of its own.
 */
package com.belmevik.android.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashlyticsManager {

    /**
     * JvmStatic lets Java code call these as plain static methods.
     */
    @JvmStatic
    fun setUserID(userID: String) {
        FirebaseCrashlytics.getInstance().setUserId(userID)

    }

    @JvmStatic
    fun setString(key: String, value: String ) {
        FirebaseCrashlytics.getInstance().setCustomKey(key,value)

    }

    @JvmStatic
    fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)

    }

}
