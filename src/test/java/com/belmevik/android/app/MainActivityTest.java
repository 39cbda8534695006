/*
 * Exercises MainActivity under Robolectric with its native and third-party entry points shadowed,
 * so each test reads what reached native code from the shared calls list. The tests cover the
 * layout over the game view and the lifecycle flags kept in the Cocos2dxPrefsFile preferences and
 * read back by the next launch. They also cover native library loading, watchdog threads,
 * test-loop launches, activity-result dispatch, deep links, memory warnings, the binary signature
 * and the play timer. handled lets each activity-result shadow record its name and claim the
 * result only when claimedBy names it, which exposes the dispatch order. setUp resets calls and
 * claimedBy because both are static.
 */
package com.belmevik.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.credentials.CredentialManager;

import com.belmevik.android.auth.FacebookAuth;
import com.belmevik.android.auth.GoogleAuth;
import com.belmevik.android.catalog.R;
import com.belmevik.android.iap.InAppPurchase;
import com.belmevik.android.survey.EpisodeSurveyMonkeyJava;
import com.belmevik.android.ui.DeepLinks;
import com.getkeepsafe.relinker.MissingLibraryException;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import exitguard.ExitGuard;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainActivityTest.ShadowNative.class, MainActivityTest.ShadowDeepLinks.class,
        MainActivityTest.ShadowInAppPurchase.class, MainActivityTest.ShadowGoogleAuth.class,
        MainActivityTest.ShadowFacebookAuth.class, MainActivityTest.ShadowSurveyMonkey.class})
public class MainActivityTest {

    /** What reached the native side, and the activity-result handlers tried, in order. */
    static final List<String> calls = new ArrayList<>();
    // Name of the single activity-result handler that should report the result as handled; null
    // means none does, so the result passes through all four to super.
    static String claimedBy = null;

    @Implements(MainActivity.class)
    public static class ShadowNative extends ShadowActivity {
        @Implementation
        protected static void memoryWarning() {
            // Records the thread name so a test can check that the warning ran on the GL thread.
            calls.add("memoryWarning on " + Thread.currentThread().getName());
        }
    }

    @Implements(DeepLinks.class)
    public static class ShadowDeepLinks {
        @Implementation
        protected void nativeHandleURL(String url) {
            calls.add("url " + url);
        }
    }

    // Appends the handler's name, then claims the result only on a match; a null claimedBy never
    // matches, because equals with null is false.
    static boolean handled(String name) {
        calls.add(name);
        return name.equals(claimedBy);
    }

    @Implements(InAppPurchase.class)
    public static class ShadowInAppPurchase {
        @Implementation
        protected static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            return handled("iap");
        }
    }

    @Implements(GoogleAuth.class)
    public static class ShadowGoogleAuth {
        @Implementation
        protected static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            return handled("google");
        }

        @Implementation
        protected static void logIn(long pointer, String userID, String token, String name, String email) {
            // Records the pointer, user ID and name only; the token and email are left out of the
            // string.
            calls.add("logIn " + pointer + " " + userID + " " + name);
        }
    }

    /** The game's library is not installed: the system loader finds no such library. */
    @Implements(className = "com.getkeepsafe.relinker.SystemLibraryLoader")
    public static class ShadowMissingLibrary {
        /**
         * Used only by the test that names this shadow in its own Config; every load fails,
         * whatever the library name.
         */
        @Implementation
        protected void loadLibrary(String libraryName) {
            throw new UnsatisfiedLinkError("no " + libraryName + " in java.library.path");
        }
    }

    @Implements(FacebookAuth.class)
    public static class ShadowFacebookAuth {
        @Implementation
        protected static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            return handled("facebook");
        }
    }

    @Implements(EpisodeSurveyMonkeyJava.class)
    public static class ShadowSurveyMonkey {
        @Implementation
        protected static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            return handled("survey");
        }
    }

    @Before
    public void setUp() {
        calls.clear();
        claimedBy = null;
    }

    private static SharedPreferences prefs() {
        // The preferences file where the activity keeps flags such as AppDestroyed, AppActive,
        // AppOnPause and AppNotResponding.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    private static void waitForGLThread() throws InterruptedException {
        // A task queued behind earlier GL work; when it runs, all earlier GL tasks have run too,
        // and the test fails after five seconds.
        CountDownLatch latch = new CountDownLatch(1);
        Cocos2dxHelper.runOnGLThread(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void launchesTheGameWithBothFragmentContainersOverIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        assertSame(activity, MainActivity.getActivity());
        ViewGroup frame = activity.primaryContainer();
        // Exactly three children in drawing order: the GL surface at the bottom, then the fragment
        // container, then the chat view on top.
        assertEquals(3, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(R.id.fragment_container, frame.getChildAt(1).getId());
        assertEquals(R.id.sendbird_chat_view, frame.getChildAt(2).getId());
    }

    @Test
    public void theNextLaunchSeesHowThePreviousSessionEnded() {
        // a first session that is killed while in front: never paused, stopped or destroyed
        Robolectric.buildActivity(MainActivity.class).setup();
        // Gaining focus is recorded as active and focused; with no pause or destroy after it, the
        // next launch reads the session as cut off while in front.
        MainActivity.getActivity().onWindowFocusChanged(true);
        // The fake Crashlytics reports a crash only for the launch inside the try; the finally
        // block resets it so later launches see none.
        FirebaseCrashlytics.getInstance().setCrashedOnPreviousExecution(true);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            FirebaseCrashlytics.getInstance().setCrashedOnPreviousExecution(false);
        }
        // The second launch reads the flags the first left behind: not destroyed, still active,
        // focused, not paused, plus the reported crash.
        assertFalse(MainActivity.getWasAppDestroyed());
        assertTrue(MainActivity.getWasAppActive());
        assertTrue(MainActivity.getWasAppOnFocus());
        assertFalse(MainActivity.getWasAppOnPause());
        assertTrue(MainActivity.getDidCrashOnLastSession());

        // a session that ends cleanly
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        // A full pause, stop and destroy writes the flags of a clean end, which the next launch
        // reads back.
        second.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.getWasAppDestroyed());
        assertFalse(MainActivity.getWasAppActive());
        assertTrue(MainActivity.getWasAppOnPause());
        assertFalse(MainActivity.getDidCrashOnLastSession());
    }

    @Test
    public void resetLifeCycleValuesAndQuitRecordsACleanShutdownThenExits() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The guard turns the exit call into a SecurityException and keeps the status it was
        // given, so the test process keeps running.
        ExitGuard guard = ExitGuard.install();
        try {
            assertThrows(SecurityException.class, () -> MainActivity.resetLifeCycleValuesAndQuit(3));
        } finally {
            ExitGuard.remove();
        }
        // The status 3 given to resetLifeCycleValuesAndQuit is the one passed on to exit.
        assertEquals(Integer.valueOf(3), guard.status);
        // The defaults are the opposite of the expected values, so each check also fails if its
        // key was never written.
        assertTrue(prefs().getBoolean("AppDestroyed", false));
        assertFalse(prefs().getBoolean("AppActive", true));
        assertFalse(prefs().getBoolean("AppOnPause", true));
    }

    @Test
    @Config(shadows = ShadowMissingLibrary.class)
    public void aMissingGameLibraryIsRecordedAndExits() {
        ExitGuard guard = ExitGuard.install();
        try {
            assertThrows(SecurityException.class, () -> Robolectric.buildActivity(MainActivity.class).setup());
        } finally {
            ExitGuard.remove();
        }
        // A missing game library exits with status 0 after recording an exception; the most recent
        // recorded one must begin with Could not find 'libMyGame.so'.
        assertEquals(Integer.valueOf(0), guard.status);
        List<Throwable> recorded = FirebaseCrashlytics.getInstance().getRecordedExceptions();
        assertTrue(recorded.get(recorded.size() - 1).getMessage().startsWith("Could not find 'libMyGame.so'"));
    }

    @Test
    public void aMissingLibraryOtherThanTheGameIsRethrown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the game library's absence leads to an exit; for any other name, the relinker's
        // MissingLibraryException is thrown out of loadNativeLibraries.
        assertThrows(MissingLibraryException.class, () -> MainActivity.loadNativeLibraries(activity, "NoSuchLibrary"));
    }

    @Test
    public void aRotationKeepsTheGameAndGoogleSignInStillAnswers() {
        // The middle, base64url-encoded segment holds a sub claim of 1234, which shows up as the
        // user ID in the expected logIn lines.
        String token = "h." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString("{\"sub\":\"1234\"}".getBytes(StandardCharsets.UTF_8)) + ".s";
        // The fake credential manager returns this account to each sign-in until the finally block
        // clears it.
        CredentialManager.setAccount(new GoogleIdTokenCredential("ann@example.com", token, "Ann"));
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            GoogleAuth.logIn(1, false);
            shadowOf(Looper.getMainLooper()).idle();

            Configuration portrait = activity.getResources().getConfiguration();
            // A landscape configuration with width and height swapped; getting the same instance
            // back after configurationChange shows the activity was not recreated.
            Configuration rotated = new Configuration(portrait);
            rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
            rotated.screenWidthDp = portrait.screenHeightDp;
            rotated.screenHeightDp = portrait.screenWidthDp;
            controller.configurationChange(rotated);
            assertSame(activity, controller.get());
            assertFalse(activity.isDestroyed());

            // Sign-in after the rotation must still reach native, now with pointer 2.
            GoogleAuth.logIn(2, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("logIn 1 1234 Ann", "logIn 2 1234 Ann"), calls);
        } finally {
            CredentialManager.setAccount(null);
        }
    }

    @Test
    public void aStuckThreadIsRecordedAsNotResponding() throws InterruptedException {
        // Polls up to 120 times at 100 ms, about 12 seconds, for the watchdog to write
        // AppNotResponding.
        Robolectric.buildActivity(MainActivity.class).setup();
        // the UI thread's looper is not run from here on, so the watchdog's next tick never runs
        for (int i = 0; i < 120 && !prefs().getBoolean("AppNotResponding", false); i++) {
            Thread.sleep(100);
        }
        assertTrue(prefs().getBoolean("AppNotResponding", false));
        // A fresh launch reads the flag the watchdog wrote.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.getWasAppNotResponding());
    }

    @Test
    public void destroyStopsTheWatchdogs() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The private watchdog thread fields; after destroy, each must end within the five-second
        // join.
        Thread ui = ReflectionHelpers.getField(controller.get(), "uiWatchdog");
        Thread gl = ReflectionHelpers.getField(controller.get(), "glWatchdog");
        controller.pause().stop().destroy();
        ui.join(5000);
        gl.join(5000);
        assertFalse(ui.isAlive() || gl.isAlive());
    }

    @Test
    public void aTestLoopLaunchFinishesAfterThirtySeconds() throws InterruptedException {
        Intent intent = new Intent("com.google.intent.action.TEST_LOOP");
        // A test-loop intent makes the activity finish by itself. Checking at 29 s, when it is
        // still running, and at 31 s, when it has finished, brackets a 30-second limit.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Thread.sleep(29000);
        assertFalse(activity.isFinishing());
        Thread.sleep(2000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activityResultsAreTriedInOrderThenReachSuper() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registered under key k; its callback marks the point where a result reaches the
        // activity's own result handling.
        ActivityResultLauncher<Intent> launcher = activity.getActivityResultRegistry().register("k",
                new ActivityResultContracts.StartActivityForResult(), result -> calls.add("super"));
        launcher.launch(new Intent("pick"));
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;

        // With no handler claiming, all four are tried in the order iap, google, facebook, survey,
        // and the result then reaches the registered callback.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(List.of("iap", "google", "facebook", "survey", "super"), calls);

        calls.clear();
        // Once google claims the result, the handlers after it and the callback are all skipped.
        claimedBy = "google";
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(List.of("iap", "google"), calls);
    }

    @Test
    public void theLaunchDeepLinkReachesNative() {
        // A launch with a VIEW intent passes the URI string to native unchanged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("episode://story/42"));
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals(List.of("url episode://story/42"), calls);
    }

    @Test
    public void aCriticalTrimWarnsNativeOnTheGLThread() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // RUNNING_LOW alone sends no warning; only the critical level does, exactly once, on the
        // thread named GLThread.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        waitForGLThread();
        assertEquals(List.of("memoryWarning on GLThread"), calls);
    }

    @Test
    public void binarySignatureIsTheHashOfTheSigningCertificate() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Without a signing certificate on the package, the signature reads unknown.
        assertEquals("unknown", MainActivity.getBinarySignature());

        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // Installs the package with the three bytes 1, 2, 3 as its only signature; the expected
        // value is their SHA-256 as lowercase hex, two digits per byte, 64 characters in all.
        Signature certificate = new Signature(new byte[] {1, 2, 3});
        info.signatures = new Signature[] {certificate};
        shadowOf(context.getPackageManager()).installPackage(info);

        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(new byte[] {1, 2, 3})) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), MainActivity.getBinarySignature());
    }

    @Test
    public void playTimerRunsWhileFocusedUntilPausedOrStopped() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onWindowFocusChanged(true);
        controller.get().onWindowFocusChanged(false);
        controller.get().onWindowFocusChanged(true);
        controller.pause().stop();

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PTimer")) {
            // Durations differ from run to run, so every number before ms is replaced with N.
            logged.add(item.msg.replaceAll("[0-9]+ ms", "N ms"));
        }
        // Losing focus and pausing each log the span just played and the running total; the second
        // focus gain starts a new span, and the stop after pause adds no line.
        assertEquals(List.of("Played N ms until focus lost, N ms in all", "Played N ms until paused, N ms in all"), logged);
        // Pause and stop leave AppOnPause set and AppActive cleared.
        assertTrue(prefs().getBoolean("AppOnPause", false));
        assertFalse(prefs().getBoolean("AppActive", true));
    }
}
