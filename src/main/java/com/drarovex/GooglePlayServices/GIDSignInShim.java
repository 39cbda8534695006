/*
 * Runs Google Sign-In from a transparent, title-less activity and reports the outcome to native
 * code through nativeDidSignInForUser. The static launcher records whether this run should sign
 * out instead. In that case onStart does nothing and onConnected signs out once the auto-managed
 * client connects. Otherwise onStart tries a silent sign-in with cached credentials and falls back
 * to the interactive sign-in screen, whose result arrives in onActivityResult. onDestroy sends a
 * cancelled status when no result was handled, so native code still hears back.
 */
package com.drarovex.GooglePlayServices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;

import com.belmevik.android.app.MainActivity;
import com.belmevik.android.app.MainApplication;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class GIDSignInShim extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    static final String TAG = "GIDSignInShim";

    private static final int RC_SIGN_IN = 9001;

    /**
     * Set by startActivity and read by onStart and onConnected. It is static so the new activity
     * instance sees the value given to the launcher, and it stays set until the next launch.
     */
    private static boolean shouldSignedOut_ = false;

    /**
     * Launches this activity from the app's current activity. The sign-out choice is stored in the
     * static flag, not passed in the intent.
     */
    public static void startActivity(boolean shouldSignedOut) {
        Activity currentActivity = MainActivity.getActivity();
        Intent intent = new Intent(currentActivity, GIDSignInShim.class);
        currentActivity.startActivity(intent);
        shouldSignedOut_ = shouldSignedOut;
    }

    private GoogleApiClient mGoogleApiClient;

    /**
     * If the native method isn't linked, the UnsatisfiedLinkError is caught and logged, so the
     * result is dropped instead of crashing the activity.
     */
    private void tryNativeDidSignInForUser(GoogleSignInAccount acct, Status status) {
        try {
            nativeDidSignInForUser(acct, status);
        } catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "Native library not loaded");
        }
    }

    /**
     * Set in onRestart and cleared in onDestroy. onStart checks it so that a restart of this
     * activity does not launch another sign-in while the first attempt is still pending.
     */
    private static boolean isRestart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // The translucent theme and transparent background keep the screen behind visible while
        // sign-in runs.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Context ctx = MainApplication.get();
        Resources res = ctx.getResources();
        String packageName = ctx.getPackageName();
        // Looks up the server_client_id string resource by name in the application's package. The
        // value is the client ID the requested ID token is issued for.
        String clientId = res.getString(res.getIdentifier("server_client_id", "string", packageName));
        Log.d(TAG, "onCreate. server client id " + clientId);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .requestIdToken(clientId)
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d(TAG, "onStart");

        // Skip sign in when the activity is being restarted.
        if (isRestart) return;

        // If user chose to sign out, skip it.
        if (shouldSignedOut_) return;

        // Reset for this attempt. handleSignInResult sets it, and onDestroy reads it to decide
        // whether to report a cancellation.
        hasHandledSignInResult = false;
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        // When cached credentials give an immediate result, it is reported and the activity
        // closes, whether sign-in succeeded or not.
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
            // Whatever the results are, sign in activity has done its duty, so we can exit.
            finish();
        } else {
            // No cached credentials, so launch the interactive sign-in flow.
            signIn();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.d(TAG, "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Log.d(TAG, "onRestart");
        isRestart = true;
    }

    /**
     * Per-instance flag. On the sign-out path onStart returns before any sign-in, so this stays
     * false and destroying the activity also reports SIGN_IN_CANCELLED.
     */
    private boolean hasHandledSignInResult = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy");
        isRestart = false;
        // Covers exits with no reported result, such as after onConnectionFailed. A null account
        // with SIGN_IN_CANCELLED is sent once.
        if (!hasHandledSignInResult) {
            Log.d(TAG, "Manually cancel the sign in if activity is going to shutdown without calling didSignIn callback");
            tryNativeDidSignInForUser(null, new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
            hasHandledSignInResult = true;
        }
    }

    /**
     * On success the account is sent with a null status. On failure the status is sent with
     * whatever account the result holds, which may be null. The status message is logged only on
     * failure.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        String errMsg = result.getStatus().getStatusMessage();
        if (!result.isSuccess() && errMsg != null) Log.d(TAG, errMsg);
        GoogleSignInAccount acct = result.getSignInAccount();
        if (result.isSuccess()) {
            tryNativeDidSignInForUser(acct, null);
        } else {
            tryNativeDidSignInForUser(acct, result.getStatus());
        }
        hasHandledSignInResult = true;
    }

    /**
     * The result comes back through onActivityResult under RC_SIGN_IN.
     */
    public void signIn() {
        Log.d(TAG, "Sign in");
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Uses the same cached check as onStart, but waits for a pending result through a callback and
     * does not finish the activity.
     */
    public void signInSilently() {
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            // Otherwise wait for the asynchronous silent sign-in result.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    /**
     * The activity closes only after the sign-out result arrives, whatever its status.
     */
    public void signOut() {
        Log.d(TAG, "Sign out");
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        Log.d(TAG, "Sign out Successfully");
                        finish();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // Only the RC_SIGN_IN request is handled. The returned intent is parsed into a result,
            // reported, and then the activity closes.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
            finish();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected");

        // The client was built with enableAutoManage, so it connects along with the activity's
        // lifecycle. Sign-out runs here because it needs a connected client.
        if (shouldSignedOut_) {
            signOut();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

        Log.d(TAG, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Closes without a result. onDestroy then reports SIGN_IN_CANCELLED unless a result was
        // already handled.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        finish();
    }

    /**
     * Implemented in the native library. It receives the account with null on success, or the
     * account (possibly null) with a status otherwise.
     */
    private native void nativeDidSignInForUser(GoogleSignInAccount acct, Status status);
}
