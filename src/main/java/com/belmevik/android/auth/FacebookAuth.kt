/*
 * Connects native login requests to the Facebook SDK and reports each outcome back through the
 * external functions. A native caller passes a pointer to logIn, which is kept in nativePointer
 * until a current token or the registered callback settles it. The pointer then goes to one of
 * logIn, loginCancelled or loginFailed and is cleared. Activity results must be forwarded to
 * handleActivityResult for the callback to fire, and successful logins are also passed to
 * FirebaseAuth.
 */
package com.belmevik.android.auth

import android.content.Intent
import android.util.Log
import androidx.annotation.Keep
import com.belmevik.android.app.MainActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import org.cocos2dx.lib.Cocos2dxActivity

@Keep
internal object FacebookAuth {
    private val callbackManager = CallbackManager.Factory.create()
    private val loginManager = LoginManager.getInstance()

    // Native request waiting for the result of the current login attempt
    private var nativePointer: Long? = null

    /**
     * The callback is registered once, when the object is first used, so every later interactive
     * login reports through the handlers below.
     */
    init {
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                handleLoginCancel()
            }

            override fun onError(error: FacebookException) {
                Log.e(FacebookAuth.javaClass.name, error.localizedMessage)
                handleLoginFailure()
            }

            override fun onSuccess(result: LoginResult) {
                handleLogin(result.accessToken)
            }
        })
    }

    @JvmStatic
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns whether the callback manager handled the result; if results are not forwarded
        // here, a pending pointer is never answered.
        return callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleLogin(accessToken: AccessToken) {
        // The pointer is cleared after reporting so each native request gets one answer, but the
        // Firebase sign-in runs even when no request is pending.
        nativePointer?.let { logIn(it, accessToken.userId, accessToken.token) }
        nativePointer = null
        FirebaseAuth.handleFacebookSignIn(accessToken)
    }

    private fun handleLoginCancel() {
        nativePointer?.let { loginCancelled(it) }
        nativePointer = null
    }

    private fun handleLoginFailure() {
        nativePointer?.let { loginFailed(it) }
        nativePointer = null
    }

    private fun handleNoRestore(pointer: Long) {
        noRestore(pointer)
    }

    private external fun loginCancelled(pointer: Long)
    private external fun loginFailed(pointer: Long)
    private external fun logIn(pointer: Long, userID: String, tokenString: String)
    private external fun noRestore(pointer: Long)

    @JvmStatic
    @Suppress("unused")
    fun logIn(pointer: Long, restore: Boolean) {
        // A new request while one is pending first cancels the old one, so its native side is not
        // left waiting.
        if (nativePointer != null) {
            handleLoginCancel()
        }

        val currentAccessToken = AccessToken.getCurrentAccessToken()

        // Example: when restore is true and the token is missing or expired, noRestore is sent and
        // the pointer is never stored; when restore is false, the interactive login below is
        // started.
        if (currentAccessToken != null && !currentAccessToken.isExpired) {
            nativePointer = pointer
            handleLogin(currentAccessToken)
        } else if (restore && (currentAccessToken == null || currentAccessToken.isExpired)) {
            handleNoRestore(pointer)
        } else {
            nativePointer = pointer

            (Cocos2dxActivity.getContext() as? MainActivity)?.let { context ->
                loginManager.logOut()
                loginManager.logInWithReadPermissions(
                    context,
                    listOf("public_profile", "email")
                )
            }
        }
    }

    @JvmStatic
    @Suppress("unused")
    fun logOut() {
        loginManager.logOut()
    }
}
