/*
 * Wraps the Firebase Crashlytics singleton in null-checked static helpers that Java or native
 * callers can call. The instance is looked up once, on first use. If that lookup fails, every
 * helper does nothing and the crash check returns false.
 */
package com.belmevik.android.util.firebase

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.runBlocking

object CrashlyticsManager {

    private val TAG: String = CrashlyticsManager::class.simpleName ?: "CrashlyticsManager"

    /**
     * A lazy block runs only once, so a null from a failed lookup stays cached for the life of the
     * process and Crashlytics is never looked up again.
     */
    val crashlytics: FirebaseCrashlytics? by lazy {
        try {
            FirebaseCrashlytics.getInstance()
        } catch (ex: IllegalStateException) {
            Log.e(TAG, "Firebase Crashlytics not initialized")
            null
        }
    }

    @JvmStatic
    fun didCrashOnPreviousExecution(): Boolean {

        return crashlytics?.didCrashOnPreviousExecution() ?: false
    }

    @JvmStatic
    fun didCrashOnPreviousExecutionBlocking(): Boolean {

        return runBlocking { didCrashOnPreviousExecution() }
    }

    @JvmStatic
    fun setCollectionEnabled(enabled: Boolean) {

        crashlytics?.setCrashlyticsCollectionEnabled(enabled)
    }

    @JvmStatic
    fun log(message: String) {

        crashlytics?.log(message)
    }

    @JvmStatic
    fun setString(key: String, value: String) {

        crashlytics?.setCustomKey(key, value)
    }

    @JvmStatic
    fun setUserID(userID: String) {

        crashlytics?.setUserId(userID)
    }
}
