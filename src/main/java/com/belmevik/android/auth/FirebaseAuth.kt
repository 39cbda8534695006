/*
 * Signs in to Firebase with Facebook or Google credentials, signs out, and hands the current
 * user's ID token to a callback. Every operation goes through auth, which is null when the
 * Firebase instance cannot be obtained, and then each call does nothing.
 */
package com.belmevik.android.auth

import android.util.Log
import androidx.annotation.Keep
import com.facebook.AccessToken
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.GoogleAuthProvider
import java.util.function.BiConsumer

@Keep
internal object FirebaseAuth {
    private val TAG = FirebaseAuth::class.simpleName ?: "FirebaseAuth"

    /**
     * The lookup is lazy and runs once, so an initialization failure is logged once and the null
     * result is kept.
     */
    val auth: com.google.firebase.auth.FirebaseAuth? by lazy {
        try {
            com.google.firebase.auth.FirebaseAuth.getInstance()
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Firebase Auth not initialized", e)
            null
        }
    }

    @Suppress("unused")
    fun handleFacebookSignIn(accessToken: AccessToken) {
        val credential = FacebookAuthProvider.getCredential(accessToken.token)
        auth?.signInWithCredential(credential)
    }

    @Suppress("unused")
    fun handleGoogleSignIn(idToken: String) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth?.signInWithCredential(credential)
    }

    @JvmStatic
    @Suppress("unused")
    fun logOut() {
        auth?.signOut()
    }

    @JvmStatic
    @Suppress("unused")
    fun getCurrentUserIDToken(callback: BiConsumer<String?, Throwable?>) {
        // When auth or currentUser is null, the callback is never called; false asks for the
        // cached token rather than forcing a refresh.
        auth?.currentUser?.getIdToken(false)
            ?.addOnSuccessListener { it -> callback.accept(it.token, null) }
            ?.addOnFailureListener { e -> callback.accept(null, e) }
    }
}
