/*
 * Checks that a Google sign-in through FirebaseAuth hands its token to the ID-token callback, and
 * that logOut leaves none. setUp logs out first so that a user from another test cannot carry
 * over.
 */
package com.belmevik.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAuthTest {

    /** What the native caller's callback received. */
    private final List<String> replies = new ArrayList<>();

    private List<String> currentUserIDToken() {
        // Each reply is stored as the token, a space, then the error; JUnit makes a new instance
        // per test, so the list starts empty.
        FirebaseAuth.getCurrentUserIDToken((token, error) -> replies.add(token + " " + error));
        return replies;
    }

    @Before
    public void setUp() {
        FirebaseAuth.logOut();
    }

    @Test
    public void signInWithAGoogleCredentialGivesItsToken() {
        FirebaseAuth.INSTANCE.handleGoogleSignIn("google-id-token");
        assertEquals(List.of("google-id-token null"), currentUserIDToken());
    }

    @Test
    public void logOutLeavesNoTokenToGive() {
        FirebaseAuth.INSTANCE.handleGoogleSignIn("google-id-token");
        FirebaseAuth.logOut();
        // An empty list means the callback was not called at all, rather than called with a null
        // token.
        assertTrue(currentUserIDToken().isEmpty());
    }
}
