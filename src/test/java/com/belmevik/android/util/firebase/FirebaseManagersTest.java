/*
 * Robolectric tests check two things: every crash-reporting helper sends its logs, keys, user IDs
 * and non-fatal errors to one FirebaseCrashlytics instance, and a Firebase start that fails is
 * reported without stopping the game. ShadowFirebaseManager replaces
 * FirebaseManager.reportInitializationFailure for the whole class, so its messages collect in a
 * static list that the second test checks. That test takes FirebaseApp's default instance away by
 * reflection, runs the application's onCreate again and then starts MainActivity. Its finally
 * block puts back the saved state, so later tests see a started Firebase.
 */
package com.belmevik.android.util.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;

import com.belmevik.android.app.MainActivity;
import com.belmevik.android.app.MainApplication;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FirebaseManagersTest.ShadowFirebaseManager.class)
public class FirebaseManagersTest {

    @Implements(FirebaseManager.class)
    public static class ShadowFirebaseManager {
        /**
         * Static and never cleared in this class, so the exact-list check in the second test holds
         * only if no earlier test in the same run reported a failure.
         */
        static final List<String> failures = new ArrayList<>();

        @Implementation
        protected void reportInitializationFailure(String message) {
            failures.add(message);
        }
    }

    @Test
    public void crashlyticsAndNonFatalManagersRecordWhatNativeHands() {
        // The calls mix the firebase-package managers with the util-package ones of the same name,
        // and the asserts below expect both sets to land on the same Crashlytics instance.
        CrashlyticsManager.log("entered chapter 3");
        CrashlyticsManager.setString("episode", "7");
        CrashlyticsManager.setUserID("user-1");
        com.belmevik.android.util.CrashlyticsManager.log("old log");
        com.belmevik.android.util.CrashlyticsManager.setUserID("user-2");
        NativeNonFatalManager.missingIAPItem("gems_100");
        com.belmevik.android.util.NativeNonFatalManager.logInFailed("no account");

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // containsAll rather than equality, because the shared instance may already hold log lines
        // from app startup or other tests.
        assertTrue(crashlytics.getLogs().containsAll(List.of("entered chapter 3", "old log")));
        assertEquals("7", crashlytics.getCustomKeys().get("episode"));
        // The util setUserID ran after the firebase one, so "user-2" wins and "user-1" is
        // overwritten.
        assertEquals("user-2", crashlytics.getUserId());
        List<String> messages = new ArrayList<>();
        // Each non-fatal call records a Throwable whose message is the argument it was given, such
        // as "gems_100", so only the messages are compared.
        for (Throwable t : crashlytics.getRecordedExceptions()) {
            messages.add(t.getMessage());
        }
        assertTrue(messages.containsAll(List.of("gems_100", "no account")));
    }

    @Test
    public void aFailedFirebaseStartReachesNative() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Crashlytics was reached while Firebase ran; CrashlyticsManager keeps what it first got.
        CrashlyticsManager.INSTANCE.getCrashlytics();
        // The default app is saved before it is nulled, so the finally block can restore it; with
        // it null, onCreate treats Firebase as not yet started.
        Object started = ReflectionHelpers.getStaticField(FirebaseApp.class, "sDefault");
        ReflectionHelpers.setStaticField(FirebaseApp.class, "sDefault", null);
        // With options reported as unavailable, initialization fails and the shadowed report
        // method receives the message.
        FirebaseApp.setOptionsAvailable(false);
        try {
            app.onCreate();
            assertEquals(List.of("FirebaseApp could not be initialized"), ShadowFirebaseManager.failures);
            // the game still starts
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        } finally {
            FirebaseApp.setOptionsAvailable(true);
            ReflectionHelpers.setStaticField(FirebaseApp.class, "sDefault", started);
        }
    }
}
