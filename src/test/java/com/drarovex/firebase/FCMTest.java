package com.drarovex.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belmevik.android.app.MainActivity;
import com.drarovex.notifications.NotificationsManager;
import com.google.firebase.messaging.FirebaseMessaging;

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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FCMTest.ShadowNative.class)
public class FCMTest {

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

    @Before
    public void setUp() {
        calls.clear();
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(FCMManager.class).create();
    }

    private Intent push(String alert) {
        return new Intent().putExtra("alert", alert).putExtra("badge", 3).putExtra("id", "7")
                .putExtra("from", "sender").putExtra("notification_channel_id", "promo");
    }

    @Test
    public void registerGivesNativeTheToken() {
        assertTrue(FCMManager.getInstance().register());
        assertTrue(FCMManager.getInstance().register());
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(List.of("token " + token, "token " + token), calls);
    }

    @Test
    public void messageGoesToNativeInTheForeground() throws Exception {
        FCMHandler.handleIntent(app, push("Chapter 3 is out"));
        FCMHandler.handleIntent(app, new Intent().putExtra("data", "no alert"));

        assertEquals(1, calls.size());
        org.json.JSONObject payload = new org.json.JSONObject(calls.get(0).substring("message ".length()));
        assertEquals("7", payload.getString("id"));
        assertEquals("promo", payload.getString("notification_channel_id"));
        assertEquals("Chapter 3 is out", payload.getJSONObject("aps").getString("alert"));
        assertEquals("3", payload.getJSONObject("aps").getString("badge"));
        assertTrue(!payload.has("from"));
    }

    @Test
    public void messageBecomesALocalNotificationInTheBackground() {
        game.pause();
        NotificationsManager.setFallbackNotificationChannelID("general");
        FCMHandler.handleIntent(app, push("Chapter 3 is out"));
        FCMHandler.handleIntent(app, push("Chapter 4 is out").putExtra("notification_channel_id", (String) null));

        assertTrue(calls.isEmpty());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(2, posted.size());
        List<String> shown = new ArrayList<>();
        for (Notification n : posted) {
            shown.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " on " + n.getChannelId());
        }
        assertTrue(shown.contains("Catalog: Chapter 3 is out on promo"));
        assertTrue(shown.contains("Catalog: Chapter 4 is out on general"));
    }
}
