/*
 * Checks the Leanplum push customizer that the application registers. It sets a notification's tap
 * intent to open MainActivity with a serialized LocalNotification. That notification's JSON
 * payload holds the parsed "data" object and the alert under "aps". Opening the activity with the
 * intent then delivers the payload to native once, on the GL thread, through the
 * LocalNotificationManagerTest shadow.
 */
package com.drarovex.leanplum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.belmevik.android.app.MainActivity;
import com.belmevik.android.ui.LocalNotificationManagerTest;
import com.drarovex.ui.LocalNotification;
import com.leanplum.LeanplumPushService;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalNotificationManagerTest.ShadowNative.class)
public class LeanplumApplicationTest {

    @Test
    public void customizerSetsTheTapIntentWithThePayloadAndTheTapReachesNative() throws Exception {
        LocalNotificationManagerTest.received.clear();
        // registered by the application's created state
        NotificationCompat.Builder builder = new NotificationCompat.Builder(RuntimeEnvironment.getApplication(), "promo");
        Bundle extras = new Bundle();
        extras.putString("alert", "Chapter 3 is out");
        // Supplied as a JSON string; it should appear in the payload as a nested object and be
        // read back as story 42.
        extras.putString("data", "{\"story\":42}");
        extras.putString("from", "leanplum");
        // "from" and the null-valued "empty" should both be dropped, leaving only two keys in the
        // payload.
        extras.putString("empty", null);
        LeanplumPushService.getCustomizer().customize(builder, extras);

        PendingIntent tap = builder.build().contentIntent;
        Intent intent = shadowOf(tap).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        LocalNotification notification = (LocalNotification) new ObjectInputStream(
                new ByteArrayInputStream(intent.getByteArrayExtra("LocalNotification"))).readObject();
        org.json.JSONObject payload = new org.json.JSONObject(notification.getPayload());
        assertEquals(42, payload.getJSONObject("data").getInt("story"));
        assertEquals("Chapter 3 is out", payload.getJSONObject("aps").getString("alert"));
        assertEquals(2, payload.length());
        // The request code is the payload's hash, so notifications with different payloads get
        // distinct PendingIntents instead of replacing one another.
        assertEquals(notification.getPayload().hashCode(), shadowOf(tap).getRequestCode());

        // the tap opens the game, which hands the payload to native on the GL thread, once
        Robolectric.buildActivity(MainActivity.class, intent).setup().pause().resume();
        CountDownLatch done = new CountDownLatch(1);
        // Waiting on this task gives GL-thread work queued earlier the chance to run before the
        // received list is checked.
        Cocos2dxHelper.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("GLThread " + notification.getPayload()), LocalNotificationManagerTest.received);
    }
}
