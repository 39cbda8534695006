/*
 * Checks how GoogleAuth answers native login requests. An interactive login asks the credential
 * manager for a Google ID token, takes the account ID from its sub claim and signs into Firebase
 * with it, while a restore reads the signed-in Firebase user. A shadow records each answer, tagged
 * with the request's pointer. Before each request the credential manager is given an account or an
 * error, and the main looper is run so that posted work finishes. The account, error, Firebase
 * user and records are reset before every test, and the game activity is torn down after it.
 */
package com.belmevik.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.credentials.CredentialManager;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialInterruptedException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.auth.GoogleAuthProvider;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleAuthTest.ShadowGoogleAuth.class)
public class GoogleAuthTest {

    /** The native side: what GoogleAuth reports, one line per call. Static, as the object may
     * have been made before this shadow was in place. */
    @Implements(GoogleAuth.class)
    public static class ShadowGoogleAuth {
        /**
         * Cleared in setUp; a logIn record joins its fields with single spaces, so an empty field
         * shows up as two spaces in a row.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void logIn(long pointer, String userID, String token, String name, String email) {
            calls.add("logIn " + pointer + " " + userID + " " + token + " " + name + " " + email);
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

    /** An ID token (JWT) whose payload is the given JSON. */
    static String jwt(String payload) {
        // Builds header.payload.sig, each of the first two parts in URL-safe Base64 without
        // padding and the signature as the plain text sig. For example, jwt of {"sub":"1234"} is
        // TOKEN, whose account ID the records show as 1234.
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".sig";
    }

    private static final String TOKEN = jwt("{\"sub\":\"1234\"}");

    /**
     * Kept as a controller so that tearDown and the recreation test can take the activity through
     * pause, stop and destroy.
     */
    private ActivityController<Cocos2dxActivity> game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        ShadowGoogleAuth.calls.clear();
        // These are the credential manager's static settings: the account a request returns, or
        // the error it fails with.
        CredentialManager.setAccount(null);
        CredentialManager.setError(null);
        // Signing out keeps a Firebase user from one test out of the next test's restore.
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
    }

    private static List<String> logIn(long pointer, boolean restore) {
        GoogleAuth.logIn(pointer, restore);
        // Runs the main looper until idle so that work GoogleAuth posted there has finished; the
        // returned list holds every record since setUp, not just this request's.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowGoogleAuth.calls;
    }

    @Test
    public void interactiveSignInReachesNativeAndSignsIntoFirebase() {
        CredentialManager.setAccount(new GoogleIdTokenCredential("ann@example.com", TOKEN, "Ann"));
        assertEquals(List.of("logIn 7 1234 " + TOKEN + " Ann ann@example.com"), logIn(7, false));
        // The same token signed the user into Firebase, for a later restore.
        assertNotNull(com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser());

        // An account without a display name signs in with an empty one.
        CredentialManager.setAccount(new GoogleIdTokenCredential("ann@example.com", TOKEN, null));
        // get(1) is used because the list still holds pointer 7's record; the two spaces before
        // the email are the empty display name.
        assertEquals("logIn 8 1234 " + TOKEN + "  ann@example.com", logIn(8, false).get(1));
    }

    @Test
    public void signInStillAnswersAfterTheActivityIsRecreated() {
        CredentialManager.setAccount(new GoogleIdTokenCredential("ann@example.com", TOKEN, "Ann"));
        logIn(1, false);
        // Destroying and rebuilding the activity between requests checks that a request made after
        // the rebuild still gets its answer.
        game.pause().stop().destroy();
        game = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        assertEquals(List.of("logIn 1 1234 " + TOKEN + " Ann ann@example.com",
                "logIn 2 1234 " + TOKEN + " Ann ann@example.com"), logIn(2, false));
    }

    @Test
    public void silentRestoreUsesTheFirebaseUser() {
        com.google.firebase.auth.FirebaseAuth.getInstance()
                .signInWithCredential(GoogleAuthProvider.getCredential(TOKEN, null));
        // The restore takes the account ID and token from the Firebase user and sends an empty
        // name and email, hence the two trailing spaces.
        assertEquals(List.of("logIn 3 1234 " + TOKEN + "  "), logIn(3, true));
    }

    @Test
    public void restoreWithNoFirebaseUserIsNoRestore() {
        assertEquals(List.of("noRestore 4"), logIn(4, true));
    }

    @Test
    public void cancelledSignInIsLoginCancelled() {
        CredentialManager.setError(new GetCredentialCancellationException("closed"));
        assertEquals(List.of("loginCancelled 5"), logIn(5, false));
    }

    @Test
    public void failuresAreLoginFailed() {
        // No account on the device.
        logIn(1, false);
        // An error of another kind.
        CredentialManager.setError(new GetCredentialException("TYPE_UNKNOWN", "broken") {});
        // The empty braces make an anonymous subclass that carries the TYPE_UNKNOWN type.
        logIn(2, false);
        assertEquals(List.of("loginFailed 1", "loginFailed 2"), ShadowGoogleAuth.calls);
    }

    @Test
    public void interruptedSignInAnswersOnceByRetryOrByCancel() {
        CredentialManager.setError(new GetCredentialInterruptedException("interrupted"));
        // An interrupted request reports nothing yet: it shows a dialog and waits for the user's
        // choice there.
        assertEquals(List.of(), logIn(6, false));

        CredentialManager.setError(null);
        // With the error cleared and an account set, the dialog's positive button below retries
        // the request and answers pointer 6 with a login.
        CredentialManager.setAccount(new GoogleIdTokenCredential("ann@example.com", TOKEN, "Ann"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("logIn 6 1234 " + TOKEN + " Ann ann@example.com"), ShadowGoogleAuth.calls);

        CredentialManager.setError(new GetCredentialInterruptedException("interrupted"));
        logIn(7, false);
        // Cancelling the dialog answers pointer 7 with loginFailed rather than loginCancelled, and
        // pointer 6 gets no second answer.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("logIn 6 1234 " + TOKEN + " Ann ann@example.com", "loginFailed 7"), ShadowGoogleAuth.calls);
    }

    @Test
    public void tokensWithoutAnAccountIdAreLoginFailed() {
        // An ID token with no "sub" claim, and a token that is no JWT.
        CredentialManager.setAccount(new GoogleIdTokenCredential("ann@example.com", jwt("{\"name\":\"Ann\"}"), "Ann"));
        logIn(1, false);
        CredentialManager.setAccount(new GoogleIdTokenCredential("ann@example.com", "opaque", "Ann"));
        logIn(2, false);
        // Neither token yields a sub claim, the first lacking one and the second not splitting
        // into JWT parts, so both requests fail.
        assertEquals(List.of("loginFailed 1", "loginFailed 2"), ShadowGoogleAuth.calls);
    }

    @Test
    public void logOutClearsTheAccount() {
        CredentialManager.setAccount(new GoogleIdTokenCredential("ann@example.com", TOKEN, "Ann"));
        GoogleAuth.logOut();
        shadowOf(Looper.getMainLooper()).idle();
        // The account set before logOut no longer signs in once the looper has run, so logOut
        // cleared it from the credential manager.
        assertEquals(List.of("loginFailed 9"), logIn(9, false));
    }
}
