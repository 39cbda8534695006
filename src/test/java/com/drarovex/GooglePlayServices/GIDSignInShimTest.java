/*
 * GIDSignInShim is an activity that native code starts through the static startActivity, passing a
 * sign-out flag. If an account is remembered it signs in without any screen; if not, it starts the
 * sign-in screen for a result. Each launch reports to native through nativeDidSignInForUser. The
 * launch helper takes the intent that MainActivity recorded and runs the shim from it, and
 * answer() returns a result to the shim's sign-in request and then closes it. The tests check that
 * each launch reports once and that signing out makes the next launch show the screen again.
 */
package com.drarovex.GooglePlayServices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belmevik.android.app.MainActivity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GIDSignInShimTest.ShadowShim.class)
public class GIDSignInShimTest {

    /** The native side: each nativeDidSignInForUser as "account email / status code". */
    @Implements(GIDSignInShim.class)
    public static class ShadowShim extends ShadowActivity {
        /**
         * Cleared in setUp, so each test sees only its own reports.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void nativeDidSignInForUser(GoogleSignInAccount acct, Status status) {
            // A missing account or status is written as "null", so a cancel shows up as "null /
            // 12501".
            calls.add((acct == null ? null : acct.getEmail()) + " / " + (status == null ? null : status.getStatusCode()));
        }
    }

    private static final GoogleSignInAccount ANN = new GoogleSignInAccount("1234", "id-token", "ann@example.com", "Ann");

    private MainActivity main;

    @Before
    public void setUp() {
        // MainActivity must be running first, because startActivity records its intent there and
        // launch reads it back from MainActivity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowShim.calls.clear();
        // The stub account is static; clearing it and signing out means no test starts signed in.
        GoogleSignInApi.setAccount(null);
        Auth.GoogleSignInApi.signOut(null);
    }

    /** Starts the shim as native code does, and runs it up to the sign-in screen. */
    private ActivityController<GIDSignInShim> launch(boolean signOut) {
        GIDSignInShim.startActivity(signOut);
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<GIDSignInShim> shim = Robolectric.buildActivity(GIDSignInShim.class, started).setup();
        // Running the main looper lets any silent sign-in finish before the caller looks at the
        // shim.
        shadowOf(Looper.getMainLooper()).idle();
        return shim;
    }

    /** Answers the shim's sign-in screen, then closes the shim. */
    private static void answer(ActivityController<GIDSignInShim> shim, int resultCode, Intent data) {
        // The shim must have started the sign-in screen for a result; on a silent launch there is
        // none to answer.
        ShadowActivity.IntentForResult signIn = shadowOf(shim.get()).getNextStartedActivityForResult();
        shadowOf(shim.get()).receiveResult(signIn.intent, resultCode, data);
        // The shim goes through pause, stop and destroy, so any report it makes while closing is
        // counted as well.
        shim.pause().stop().destroy();
    }

    @Test
    public void signInReachesNativeOnceAndLaterLaunchesAreSilent() {
        GoogleSignInApi.setAccount(ANN);
        // The result Intent is empty; the account comes from setAccount above.
        answer(launch(false), Activity.RESULT_OK, new Intent());
        // The account is remembered: the next launch signs in at once, without the screen.
        ActivityController<GIDSignInShim> silent = launch(false);
        silent.pause().stop().destroy();
        // One report comes from answering the screen and one from the silent launch, both with the
        // email and a null status.
        assertEquals(List.of("ann@example.com / null", "ann@example.com / null"), ShadowShim.calls);
    }

    @Test
    public void cancelReachesNativeOnce() {
        answer(launch(false), Activity.RESULT_CANCELED, null);
        // A cancel reports no account and status code 12501, and only once.
        assertEquals(List.of("null / 12501"), ShadowShim.calls);
    }

    @Test
    public void signOutReachesNativeOnceAndForgetsTheAccount() {
        GoogleSignInApi.setAccount(ANN);
        answer(launch(false), Activity.RESULT_OK, new Intent());
        ShadowShim.calls.clear();

        ActivityController<GIDSignInShim> signOut = launch(true);
        // This launch signs the account out; it is closed without a screen being answered.
        signOut.pause().stop().destroy();
        // The next sign-in is no longer silent: the sign-in screen is shown again.
        ActivityController<GIDSignInShim> again = launch(false);
        // The new launch starts the SIGN_IN_ACTION screen instead of signing in silently.
        assertEquals(GoogleSignInApi.SIGN_IN_ACTION, shadowOf(again.get()).getNextStartedActivityForResult().intent.getAction());
        // Before this screen is answered, exactly one report has arrived since the clear: no
        // account, with status 12501.
        assertEquals(List.of("null / 12501"), ShadowShim.calls);
        // Closes the last shim; what it reports is not checked.
        answer(again, Activity.RESULT_CANCELED, null);
    }
}
