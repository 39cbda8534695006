/*
 * Checks FCMManager and EpisodeFirebaseMessagingService. Registering hands the Firebase token to
 * native. A push with an "alert" becomes a JSON payload that goes straight to native while the
 * game activity is in the foreground, or is posted as a local notification while it is paused.
 * Tapping that notification brings the game back, and the payload then reaches native on the GL
 * thread through the LocalNotificationManagerTest shadow. ShadowNative records FCMManager's native
 * calls in the static calls list. setUp clears both recorders and builds the game and both
 * services fresh before each test.
 */
package com.drarovex.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.belmevik.android.app.MainActivity;
import com.belmevik.android.pushnotifications.EpisodeFirebaseMessagingService;
import com.belmevik.android.ui.LocalNotificationManagerTest;
import com.drarovex.notifications.NotificationsManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FCMTest.ShadowNative.class, LocalNotificationManagerTest.ShadowNative.class})
public class FCMTest {

    // Cleared in setUp, so each test sees only its own entries.
    static final List<String> calls = new ArrayList<>();

    @Implements(FCMManager.class)
    public static class ShadowNative {
        @Implementation
        protected void nativeTokenRefresh(String token) {
            calls.add("token " + token);
        }

        @Implementation
        protected void nativeMessageReceived(String message) {
            calls.add("message " + message);
        }
    }

    private Application app;
    private ActivityController<MainActivity> game;
    private EpisodeFirebaseMessagingService service;

    @Before
    public void setUp() {
        calls.clear();
        LocalNotificationManagerTest.received.clear();
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(FCMManager.class).create();
        // The service object is kept so tests can call onMessageReceived directly instead of
        // waiting for Firebase to deliver.
        service = Robolectric.buildService(EpisodeFirebaseMessagingService.class).create().get();
    }

    /** A push as Firebase hands it to the app's messaging service. */
    private static RemoteMessage.Builder push(String alert) {
        // "badge" and "id" should be passed on, with alert and badge nested under "aps". "from" is
        // added so the tests can check that it is left out.
        return new RemoteMessage.Builder("app").addData("alert", alert).addData("badge", "3").addData("id", "7")
                .addData("from", "sender");
    }

    @Test
    public void registerGivesNativeTheToken() {
        assertTrue(FCMManager.getInstance().register());
        // A second register reports the token to native again, not just once.
        assertTrue(FCMManager.getInstance().register());
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(List.of("token " + token, "token " + token), calls);
    }

    @Test
    public void messageGoesToNativeInTheForeground() throws Exception {
        service.onMessageReceived(push("Chapter 3 is out").addData("notification_channel_id", "promo").build());
        // A push without "alert" makes no native call, so only one entry is expected.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("data", "no alert").build());

        assertEquals(1, calls.size());
        JSONObject payload = new JSONObject(calls.get(0).substring("message ".length()));
        assertEquals("7", payload.getString("id"));
        assertEquals("promo", payload.getString("notification_channel_id"));
        assertEquals("Chapter 3 is out", payload.getJSONObject("aps").getString("alert"));
        assertEquals("3", payload.getJSONObject("aps").getString("badge"));
        assertTrue(!payload.has("from"));
    }

    @Test
    public void messageBecomesALocalNotificationInTheBackgroundAndItsTapReachesNative() throws Exception {
        // Pausing the game puts the app in the background, so pushes become notifications instead
        // of native calls.
        game.pause();
        // A push without its own notification_channel_id is posted on this fallback channel, as
        // the "Chapter 4" check below shows.
        NotificationsManager.setFallbackNotificationChannelID("general");
        service.onMessageReceived(push("Chapter 3 is out").addData("notification_channel_id", "promo").build());
        service.onMessageReceived(push("Chapter 4 is out").build());

        assertTrue(calls.isEmpty());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(2, posted.size());
        List<String> shown = new ArrayList<>();
        for (Notification n : posted) {
            shown.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " on " + n.getChannelId());
        }
        // The push carries no title, so the "Catalog" title is added on the app side.
        assertTrue(shown.contains("Catalog: Chapter 3 is out on promo"));
        assertTrue(shown.contains("Catalog: Chapter 4 is out on general"));

        // the tap brings the game back, which hands the push's payload to native on the GL thread, once
        Notification chapter3 = posted.get(shown.indexOf("Catalog: Chapter 3 is out on promo"));
        // newIntent delivers the tap's saved intent. The extra pause and resume check that the
        // payload is handed over once, not on every resume.
        game.newIntent(shadowOf(chapter3.contentIntent).getSavedIntent()).resume().pause().resume();
        CountDownLatch done = new CountDownLatch(1);
        // Works as a barrier: waiting for this task gives GL-thread work queued before it the
        // chance to run before anything is checked.
        Cocos2dxHelper.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The tapped payload goes through the local-notification path, not through FCMManager's
        // nativeMessageReceived.
        assertTrue(calls.isEmpty());
        List<String> received = LocalNotificationManagerTest.received;
        assertEquals(1, received.size());
        // The entry starts with "GLThread ", which the test takes as the mark that delivery ran on
        // the GL thread.
        assertTrue(received.get(0).startsWith("GLThread "));
        JSONObject payload = new JSONObject(received.get(0).substring("GLThread ".length()));
        assertEquals("7", payload.getString("id"));
        assertEquals("Chapter 3 is out", payload.getJSONObject("aps").getString("alert"));
    }
}
