/*
 * Checks how FacebookAuth answers native login requests, each tagged with a long pointer, by
 * recording its answers in a shadow. An interactive login starts a login screen from MainActivity,
 * and the test plays that screen's result back through the activity. A restore login reads the
 * current access token at once. The recorded calls, the login account and the current token are
 * all static and are reset before every test, so tests do not depend on their order.
 */
package com.belmevik.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belmevik.android.app.MainActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookAuthTest.ShadowFacebookAuth.class)
public class FacebookAuthTest {

    /** The native side: what FacebookAuth reports, one line per call. Static, as the object may
     * have been made before this shadow was in place. */
    @Implements(FacebookAuth.class)
    public static class ShadowFacebookAuth {
        /**
         * Cleared in setUp; the assertions compare the whole list, so entries keep the order of
         * the calls.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void logIn(long pointer, String userID, String tokenString) {
            calls.add("logIn " + pointer + " " + userID + " " + tokenString);
        }

        @Implementation
        protected static void loginCancelled(long pointer) {
            calls.add("loginCancelled " + pointer);
        }

        @Implementation
        protected static void loginFailed(long pointer) {
            calls.add("loginFailed " + pointer);
        }

        @Implementation
        protected static void noRestore(long pointer) {
            calls.add("noRestore " + pointer);
        }
    }

    /**
     * Date(Long.MAX_VALUE) is the latest instant a Date can hold, so this token's expiry lies past
     * any test clock.
     */
    private static final AccessToken ANN = new AccessToken("fb-token", "42", new Date(Long.MAX_VALUE));

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowFacebookAuth.calls.clear();
        LoginManager.setAccount(null);
        AccessToken.setCurrentAccessToken(null);
    }

    /** Answers the login screen FacebookAuth started, through MainActivity's activity results. */
    private List<String> answerLogin(int resultCode) {
        // Takes the oldest started-for-result screen not yet taken; the permissions must be
        // public_profile then email, in that order.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(List.of("public_profile", "email"), login.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        // receiveResult finds the request code from the started intent; the returned list is the
        // whole record so far, not just this answer.
        shadowOf(activity).receiveResult(login.intent, resultCode, new Intent());
        return ShadowFacebookAuth.calls;
    }

    @Test
    public void loginThroughTheActivityResultReachesNativeAndFirebase() {
        LoginManager.setAccount(ANN);
        FacebookAuth.logIn(1, false);
        assertEquals(List.of("logIn 1 42 fb-token"), answerLogin(Activity.RESULT_OK));
        List<String> firebaseToken = new ArrayList<>();
        // Nothing is idled, so the callback has already run when this returns; getting fb-token
        // shows the login also signed into Firebase.
        FirebaseAuth.getCurrentUserIDToken((token, error) -> firebaseToken.add(token));
        assertEquals(List.of("fb-token"), firebaseToken);
    }

    @Test
    public void restoreUsesTheCurrentTokenOrReportsNoRestore() {
        // With no current token, a restore reports noRestore at once and opens no screen; once the
        // token is set, pointer 3 logs in without any screen answer.
        FacebookAuth.logIn(2, true);
        AccessToken.setCurrentAccessToken(ANN);
        FacebookAuth.logIn(3, true);
        assertEquals(List.of("noRestore 2", "logIn 3 42 fb-token"), ShadowFacebookAuth.calls);
    }

    @Test
    public void cancelAndFailureAreReportedOnce() {
        // A newer request cancels the pending one; the screen's cancel then reaches the newer.
        FacebookAuth.logIn(4, false);
        FacebookAuth.logIn(5, false);
        answerLogin(Activity.RESULT_CANCELED);
        // No account to sign in is an error.
        FacebookAuth.logIn(6, false);
        answerLogin(Activity.RESULT_OK);
        // An OK result with no account is a failure, not a cancel, and every pointer gets exactly
        // one answer.
        assertEquals(List.of("loginCancelled 4", "loginCancelled 5", "loginFailed 6"), ShadowFacebookAuth.calls);
    }

    @Test
    public void logOutForgetsTheToken() {
        AccessToken.setCurrentAccessToken(ANN);
        // The later restore finds no token, which shows logOut cleared the one set just before.
        FacebookAuth.logOut();
        FacebookAuth.logIn(8, true);
        assertEquals(List.of("noRestore 8"), ShadowFacebookAuth.calls);
    }

    @Test
    public void otherActivityResultsAreNotClaimed() {
        // Returning false for a request code that is not FacebookAuth's tells the caller the
        // result is still unhandled.
        assertFalse(FacebookAuth.handleActivityResult(1234, Activity.RESULT_OK, new Intent()));
    }
}
