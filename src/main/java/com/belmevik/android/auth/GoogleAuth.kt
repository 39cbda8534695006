/*
 * Connects native sign-in requests to Google sign-in through Credential Manager, and to restoring
 * an existing Firebase user. Each request carries a Long pointer, which is passed back unchanged
 * to whichever native callback reports the outcome. logIn picks the path. A restore refreshes the
 * current Firebase user's ID token. A fresh sign-in asks Credential Manager for a Google ID token
 * bound to a new nonce, then sends the result to handleLogin or handleLoginError. Both success
 * paths take the account ID from the token's "sub" claim before calling the native logIn. logOut
 * clears credential state, and a flag drops calls that overlap one still running.
 */
package com.belmevik.android.auth

import android.app.AlertDialog
import android.content.Intent
import android.util.Base64

import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.Credential
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialInterruptedException
import androidx.credentials.exceptions.NoCredentialException
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.belmevik.android.catalog.R
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.security.MessageDigest
import java.util.UUID

import kotlinx.coroutines.launch

import org.cocos2dx.lib.Cocos2dxActivity
import org.json.JSONException
import org.json.JSONObject

object GoogleAuth {
    /**
     * These JNI callbacks are the only way results reach native code. The Kotlin logIn(pointer,
     * restore) below is a separate two-argument overload, and calls tell the two apart by their
     * argument count.
     */
    private external fun logIn(pointer: Long, userID: String, token: String, name: String, email: String)
    private external fun loginCancelled(pointer: Long)
    private external fun loginFailed(pointer: Long)
    private external fun noRestore(pointer: Long)

    /**
     * This is true from the start of logOut until its coroutine finishes. While it is set, further
     * logOut calls return without doing anything.
     */
    private var isLoggingOut = false

    /**
     * This looks up the singleton again on every access instead of holding a reference.
     */
    private val crashlytics: FirebaseCrashlytics
        get() = FirebaseCrashlytics.getInstance()

    // SHA-256 of a random UUID, as lowercase hex
    private fun generateNonce(): String {
        // The 36-character UUID text is hashed into 32 digest bytes.
        val bytes = UUID.randomUUID().toString().toByteArray(Charsets.UTF_8)
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        var hex = ""
        for (b in digest) {
            // Formatter treats a negative Byte as unsigned, so 0xF3 becomes "f3". Every byte
            // therefore adds exactly two characters, giving 64 in total.
            hex += String.format("%02x", b)
        }
        return hex
    }

    /**
     * This reads the middle, dot-separated segment of a JWT-style token as base64url JSON and
     * returns its "sub" value. It returns null if there are fewer than two segments, the base64 is
     * malformed, the JSON is invalid or "sub" is missing. It only decodes the segment and does not
     * check the signature.
     */
    private fun getAccountIdFromIdToken(idToken: String): String? {
        val parts = idToken.split(".")
        // "a.b.c" splits into three parts, but a token with no dot yields one part and stops here.
        if (parts.size < 2) {
            crashlytics.log("Handling sign-in: id token missing fields")
            return null
        }

        try {
            val decodedJson = Base64.decode(parts[1], Base64.URL_SAFE).toString(Charsets.UTF_8)
            val decodedObject = JSONObject(decodedJson)
            return decodedObject.getString("sub")
        } catch (iae: IllegalArgumentException) {
            crashlytics.recordException(iae)
        } catch (je: JSONException) {
            crashlytics.recordException(je)
        }
        return null
    }

    internal fun handleLogin(pointer: Long, credential: Credential) {
        // Every branch ends in exactly one native reply: logIn, or loginFailed.
        when (credential) {
            is CustomCredential -> {
                // Only the Google ID token type is accepted, and any other custom type is reported
                // as a failure.
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    // The CustomCredential should contain a Google ID Token response.
                    try {
                        crashlytics.log("Handling sign-in: successful")
                        // This throws GoogleIdTokenParsingException if the credential data is not
                        // a valid Google ID token bundle. The catch below turns that into
                        // loginFailed.
                        val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)

                        val accountId = getAccountIdFromIdToken(googleIdTokenCredential.idToken)
                        if (accountId == null) {
                            loginFailed(pointer)
                            return
                        }
                        // An account may have no display name; as on restore, an empty one is sent.
                        val idToken = googleIdTokenCredential.idToken
                        val name = googleIdTokenCredential.displayName.orEmpty()
                        val email = googleIdTokenCredential.id
                        // Name may fall back to empty, but a missing token or email fails the
                        // whole sign-in.
                        if (idToken == null || email == null) {
                            loginFailed(pointer)
                            return
                        }
                        // This runs before the native reply is sent.
                        FirebaseAuth.handleGoogleSignIn(idToken)

                        crashlytics.log("Sending login back to native code")
                        logIn(pointer, accountId, idToken, name, email)
                    } catch (e: GoogleIdTokenParsingException) {
                        crashlytics.recordException(e)
                        loginFailed(pointer)
                    }
                } else {
                    // Catch any unrecognized custom credential type here.
                    crashlytics.log("Handling sign-in: incorrect custom credential type received: " + credential.type)
                    loginFailed(pointer)
                }
            }
            else -> {
                // Catch any unrecognized credential type here.
                crashlytics.log("Handling sign-in: unsupported credential type received: " + credential.type)
                loginFailed(pointer)
            }
        }
    }

    internal fun handleLoginError(pointer: Long, e: GetCredentialException) {
        // A missing credential and unknown errors become loginFailed, and a user cancellation
        // becomes loginCancelled. An interruption defers the reply to the dialog.
        when (e) {
            is NoCredentialException -> {
                crashlytics.log("Handling sign-in: no credential found " + e.message)
                loginFailed(pointer)
            }
            is GetCredentialInterruptedException -> {
                // The pointer gets one reply: "Retry" starts a fresh interactive sign-in that
                // answers it, and cancelling the dialog reports the failure.
                AlertDialog.Builder(Cocos2dxActivity.getContext())
                    .setTitle("Login failed")
                    .setMessage("Please try again")
                    .setPositiveButton("Retry") { _, _ ->
                        logIn(pointer, false)
                    }
                    .setOnCancelListener { loginFailed(pointer) }
                    .show()
            }
            is GetCredentialCancellationException -> {
                crashlytics.log("Handling sign-in: user canceled with message " + e.message)
                loginCancelled(pointer)
            }
            else -> {
                // Wrapping the error in a new Exception records it as a non-fatal event that
                // carries the error type and message.
                crashlytics.recordException(Exception("Handling sign-in: other (" + e.type + ") with message " + e.message))
                loginFailed(pointer)
            }
        }
    }

    /**
     * A new nonce and a new CredentialManager are created for every attempt.
     */
    private fun googleSignIn(pointer: Long) {
        val context = Cocos2dxActivity.getContext()
        val credentialManager: CredentialManager = CredentialManager.create(context)
        val serverClientId = context.getString(R.string.oauth_client_id)
        val nonce = generateNonce()

        // Create an option to sign in with Google
        val signInWithGoogleOption = GetSignInWithGoogleOption.Builder(serverClientId)
            .setNonce(nonce)
            .build()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(signInWithGoogleOption)
            .build()

        // getCredential suspends while the system sign-in UI is shown, so it must run inside a
        // coroutine.
        coroutineScope.launch {
            try {
                val result = credentialManager.getCredential(
                    context = context,
                    request = request
                )
                handleLogin(pointer, result.credential)
            } catch (e: GetCredentialException) {
                handleLoginError(pointer, e)
            }
        }
    }

    /**
     * If there is no auth instance or no signed-in user, noRestore is sent and no token request is
     * made.
     */
    private fun restoreUser(pointer: Long) {
        val firebaseAuth = FirebaseAuth.auth
        val user = firebaseAuth?.currentUser
        if (user == null) {
            noRestore(pointer)
            return
        }

        // Passing true forces a fresh token from the server rather than reusing a cached one. Only
        // one of the three listeners fires for the finished task.
        user.getIdToken(true)
            .addOnSuccessListener { result ->
                handleTokenResult(user, pointer, result)
            }
            .addOnCanceledListener {
                crashlytics.log("Cancelled getting Firebase ID Token.")
                loginCancelled(pointer)
            }
            .addOnFailureListener { e ->
                crashlytics.recordException(e)
                loginFailed(pointer)
            }
    }

    /**
     * Unlike the Google path, name and email may be null here and are sent as empty strings.
     */
    private fun handleTokenResult(user: FirebaseUser, pointer: Long, result: GetTokenResult) {
        val idToken = result.token
        val name = user.displayName
        val email = user.email

        if (idToken == null) {
            crashlytics.log("ID token is null")
            loginFailed(pointer)
            return
        }

        // This reads the "sub" claim of the Firebase ID token, not of a Google ID token.
        val accountId = getAccountIdFromIdToken(idToken)
        if (accountId == null) {
            crashlytics.log("Failed to get account ID from token")
            loginFailed(pointer)
            return
        }

        crashlytics.log("Sending login back to native code")
        logIn(pointer, accountId, idToken, name.orEmpty(), email.orEmpty())
    }

    // Credential Manager delivers no activity results, so there is never one to handle here.
    @JvmStatic
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    @JvmStatic
    fun logIn(pointer: Long, restore: Boolean) {
        if (restore) {
            restoreUser(pointer)
        } else {
            googleSignIn(pointer)
        }
    }

    @JvmStatic
    fun logOut() {
        if (isLoggingOut) return

        isLoggingOut = true
        val context = Cocos2dxActivity.getContext()
        val credentialManager: CredentialManager = CredentialManager.create(context)
        // Failures are recorded but not reported to native code, because logOut has no callback.
        coroutineScope.launch {
            try {
                credentialManager.clearCredentialState(ClearCredentialStateRequest())
            } catch (e: ClearCredentialException) {
                crashlytics.recordException(e)
            }
            // This is reached after success or after a caught ClearCredentialException, so logOut
            // works again afterwards.
            isLoggingOut = false
        }
    }

    /**
     * The context must be a LifecycleOwner or the cast throws. It is the activity current at each
     * use, so a recreated activity's scope is used.
     */
    private val coroutineScope get() = (Cocos2dxActivity.getContext() as LifecycleOwner).lifecycleScope
}
