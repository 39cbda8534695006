/*
 * Passes Firebase initialization failure messages to a JNI-implemented native function.
 */
package com.belmevik.android.util.firebase

object FirebaseManager {

    external fun reportInitializationFailure(message: String)
}
