// Stand-in for the Facebook SDK's LoginManager. Logging in starts the login screen for a result
// (request code LOGIN_REQUEST_CODE); its result, handed on through the CallbackManager, is the
// account the Facebook service would sign in: none unless a test sets one with setAccount.
// RESULT_CANCELED is a cancel; RESULT_OK with no account is an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";

    private static LoginManager sInstance = null;
    private static AccessToken sAccount = null;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /** The account the login screen signs in (the service's answer); null for none. */
    public static synchronized void setAccount(AccessToken account) {
        sAccount = account;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            AccessToken account;
            synchronized (LoginManager.class) {
                account = sAccount;
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (account == null) {
                callback.onError(new FacebookException("Login failed: no account"));
            } else {
                // Sets only the token here. On success the Facebook SDK also fetches and sets the
                // current profile.
                AccessToken.setCurrentAccessToken(account);
                callback.onSuccess(new LoginResult(account));
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * Clears only the token here. The Facebook SDK's logOut also clears the current profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
