/*
 * Records login failures in Firebase Crashlytics as non-fatal exceptions, and offers a forced
 * crash for checking reporting.
 */
package com.belmevik.android.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

object NativeNonFatalManager {
        @JvmStatic
        fun logInFailed(message: String) {
            // The stack trace of the recorded exception points here, not at the failure site.
            FirebaseCrashlytics.getInstance().recordException(Exception(message))
        }

        // Deliberately crashes with a NullPointerException to test crash reporting.
        @JvmStatic
        fun testCrash(message: String) {
                val x:String? = null
                // Throws here, so the next line never runs.
                x!!
                x.toString()
            }

}
