// Stand-in for Google Sign-In's GoogleSignInApi. The sign-in screen's answer is the account a
// test set with setAccount (none by default: the sign-in fails); a result with no data is the
// user closing the screen (cancelled). A successful sign-in is remembered, so a later silent
// sign-in is done at once with it, until signOut; with none, the silent sign-in ends later with
// SIGN_IN_REQUIRED.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private static GoogleSignInAccount sAccount = null;
    private static GoogleSignInAccount sSignedIn = null;

    /** The account the sign-in screen signs in (the service's answer); null for none. */
    public static synchronized void setAccount(GoogleSignInAccount account) {
        sAccount = account;
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        OptionalPendingResult<GoogleSignInResult> pending = new OptionalPendingResult<>();
        GoogleSignInAccount signedIn;
        synchronized (GoogleSignInApi.class) {
            signedIn = sSignedIn;
        }
        if (signedIn != null) {
            pending.setResult(new GoogleSignInResult(signedIn, new Status(GoogleSignInStatusCodes.SUCCESS)));
        } else {
            new Handler(Looper.getMainLooper()).post(() -> pending.setResult(
                    new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_REQUIRED))));
        }
        return pending;
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(SIGN_IN_ACTION);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        synchronized (GoogleSignInApi.class) {
            if (sAccount == null) {
                return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_FAILED, "No account"));
            }
            sSignedIn = sAccount;
            return new GoogleSignInResult(sSignedIn, new Status(GoogleSignInStatusCodes.SUCCESS));
        }
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        synchronized (GoogleSignInApi.class) {
            sSignedIn = null;
        }
        PendingResult<Status> pending = new PendingResult<>();
        pending.setResult(new Status(GoogleSignInStatusCodes.SUCCESS));
        return pending;
    }
}
