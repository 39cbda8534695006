/*
 * Checks GCMManager. Registering through Play Services reports a registration id to native, and
 * missing Play Services shows the error dialog instead. GCM RECEIVE broadcasts are passed to
 * native as JSON while the game is in the foreground, or posted as a notification once it is
 * paused. ShadowNative records the three native callbacks in the static calls list, which setUp
 * clears along with building a fresh game activity. tearDown restores Play Services availability
 * so the missing-services test cannot affect other tests.
 */
package com.drarovex.gms.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belmevik.android.app.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.After;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GCMTest.ShadowNative.class)
public class GCMTest {

    static final List<String> calls = new ArrayList<>();

    @Implements(GCMManager.class)
    public static class ShadowNative {
        @Implementation
        protected void nativeRegistrationId(String registrationId) {
            calls.add("id " + registrationId);
        }

        @Implementation
        protected void nativeRegistrationError(String message) {
            calls.add("error " + message);
        }

        @Implementation
        protected void nativeMessageReceived(String notificationString) {
            calls.add("message " + notificationString);
        }
    }

    private Application app;
    private ActivityController<MainActivity> game;

    @Before
    public void setUp() {
        calls.clear();
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        GoogleApiAvailability.setAvailability(ConnectionResult.SUCCESS);
    }

    @Test
    public void registersWithTheManifestSenderAndReportsTheIdToNative() throws Exception {
        GCMManager manager = new GCMManager();
        assertTrue(manager.register());
        // Registration finishes off the main thread. The loop polls up to 250 times at 20 ms each,
        // about five seconds, idling the main looper each time so a posted callback can run. It
        // stops as soon as an entry appears.
        for (int i = 0; i < 250 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the manifest's sender is "s000000000000": its first character is a prefix
        String id = GoogleCloudMessaging.getInstance(app).register("000000000000");
        assertEquals(List.of("id " + id), calls);

        // a second register reports the kept id at once
        assertTrue(manager.register());
        assertEquals(List.of("id " + id, "id " + id), calls);
    }

    @Test
    public void withoutPlayServicesRegistrationShowsTheErrorDialog() {
        GoogleApiAvailability.setAvailability(ConnectionResult.SERVICE_MISSING);
        // With services missing, register returns false and reports nothing to native.
        assertFalse(new GCMManager().register());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(calls.isEmpty());
    }

    private void receive(Intent extras) {
        // Imitates a GCM delivery: the RECEIVE action with the package name as its category, sent
        // as an ordered broadcast with no receiver permission.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtras(extras), null);
        // Receivers run on the main looper, so it is idled before any check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receiverForwardsMessagesInTheForegroundAndPostsThemInTheBackground() throws Exception {
        new GCMManager();
        Intent message = new Intent().putExtra("alert", "Chapter 3 is out").putExtra("id", "7")
                .putExtra("collapse_key", "c").putExtra("notification_channel_id", "promo")
                .putExtra("empty", (String) null);
        receive(message);
        // The same extras marked as deleted_messages must not be passed on, which is why only one
        // entry is expected.
        receive(new Intent(message).putExtra("message_type", "deleted_messages"));
        assertEquals(1, calls.size());
        org.json.JSONObject payload = new org.json.JSONObject(calls.get(0).substring("message ".length()));
        assertEquals("Chapter 3 is out", payload.getJSONObject("aps").getString("alert"));
        assertEquals("7", payload.getString("id"));
        // collapse_key is removed from the passed-on payload, while alert moves under "aps".
        assertFalse(payload.has("collapse_key"));

        // In the background the same message is posted as a notification, and native gets no new
        // entry.
        game.pause();
        receive(message);
        assertEquals(1, calls.size());
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Chapter 3 is out", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The message's notification_channel_id decides which channel the notification is posted
        // on.
        assertEquals("promo", posted.getChannelId());
    }
}
