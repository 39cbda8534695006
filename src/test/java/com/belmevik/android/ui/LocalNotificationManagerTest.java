/*
 * Tests the local notification bridge: creating channels, scheduling alarms from JSON, posting on
 * fire, cancelling, rescheduling from stored data, the fallback channel and the notification
 * permission. The native receiver is shadowed to record the thread name and the JSON it gets. Each
 * test starts with a live MainActivity and clears that record. The JSON helper builds
 * notifications with an optional channel and a fire time one minute ahead, and fireOnlyAlarm fires
 * the next alarm and returns the first posted notification.
 */
package com.belmevik.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.belmevik.android.app.MainActivity;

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
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalNotificationManagerTest.ShadowNative.class)
public class LocalNotificationManagerTest {

    /** What reached native: the thread, then the JSON. Other push tests read it too. */
    public static final List<String> received = new ArrayList<>();

    @Implements(LocalNotificationManager.class)
    public static class ShadowNative {
        @Implementation
        protected static void receiveLocalNotification(String json) {
            // The thread name is recorded so that a test can check delivery happened on the GL
            // thread.
            received.add(Thread.currentThread().getName() + " " + json);
        }
    }

    private MainActivity activity;
    private Application app;
    private NotificationManager notifications;
    private ShadowAlarmManager alarms;
    /**
     * Set once per test instance, so the same value goes into the JSON and into the expected alarm
     * trigger time.
     */
    private final long fireDate = System.currentTimeMillis() + 60000;

    @Before
    public void setUp() {
        received.clear();
        // A fresh MainActivity per test; the permission test later reads its permission requests.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * With channel null the channelID key is left out, giving {"identifier":"n1","alertBody":"Your
     * story continues","fireDate":<ms>}; fireDate is written as a bare number.
     */
    private String json(String identifier, String channel) {
        return "{\"identifier\":\"" + identifier + "\",\"alertBody\":\"Your story continues\","
                + (channel != null ? "\"channelID\":\"" + channel + "\"," : "")
                + "\"fireDate\":" + fireDate + "}";
    }

    private Notification fireOnlyAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(alarm);
        // Idling lets the alarm's broadcast run and post the notification before the manager is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    @Test
    public void scheduledNotificationIsPostedByItsAlarmAndItsTapReachesNative() throws Exception {
        assertTrue(LocalNotificationManager.createNotificationChannel("story", "Stories", "New chapters"));
        assertTrue(LocalNotificationManager.scheduleLocalNotification(json("n1", "story")));
        // The alarm must fire exactly at the JSON's fireDate.
        assertEquals(fireDate, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        Notification notification = fireOnlyAlarm();
        // The title is not in the JSON; the posted notification is titled "Catalog".
        assertEquals("Catalog", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your story continues", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("story", notification.getChannelId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap intent carries the original JSON verbatim under the "LocalNotification" extra.
        assertEquals(json("n1", "story"), tap.getStringExtra("LocalNotification"));
        // After the alarm has fired, nothing is left in the "LocalNotification" store.
        assertTrue(app.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE).getAll().isEmpty());

        // the tap opens MainActivity, which hands the JSON to native on the GL thread, once
        ActivityController<MainActivity> tapped = Robolectric.buildActivity(MainActivity.class, tap).setup();
        // Pausing and resuming a second time checks that native gets the JSON only once.
        tapped.pause().resume();
        CountDownLatch done = new CountDownLatch(1);
        // A marker queued on the GL thread is awaited for up to five seconds, so the delivery
        // queued earlier has had its turn before received is read.
        Cocos2dxHelper.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Exactly one entry, made on the thread named GLThread.
        assertEquals(List.of("GLThread " + json("n1", "story")), received);
    }

    @Test
    public void cancelAllRemovesPostedAndScheduledNotifications() {
        LocalNotificationManager.createNotificationChannel("story", "Stories", "New chapters");
        LocalNotificationManager.scheduleLocalNotification(json("n1", "story"));
        // One notification is posted and two are still pending, so cancelAll has to clear both
        // kinds.
        fireOnlyAlarm();
        LocalNotificationManager.scheduleLocalNotification(json("n2", "story"));
        LocalNotificationManager.scheduleLocalNotification(json("n3", "story"));

        assertTrue(LocalNotificationManager.cancelAllLocalNotifications());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Cancelling also empties the stored entries, so a later reschedule has nothing to
        // restore.
        assertTrue(app.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void rescheduleRecreatesChannelsAndAlarmsFromStorage() {
        LocalNotificationManager.createNotificationChannel("story", "Stories", "New chapters");
        LocalNotificationManager.scheduleLocalNotification(json("n1", "story"));
        // as after a restart: the channel and the alarm are gone, storage is kept
        notifications.deleteNotificationChannel("story");
        // Deleting the channel and resetting the alarms while keeping storage imitates a restart.
        ShadowAlarmManager.reset();

        assertTrue(LocalNotificationManager.rescheduleAllLocalNotifications(app));
        // The channel comes back with its description, so channel details must be restored from
        // storage along with the alarm.
        assertEquals("New chapters", notifications.getNotificationChannel("story").getDescription());
        assertEquals(fireDate, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals("story", fireOnlyAlarm().getChannelId());
    }

    @Test
    public void notificationWithoutChannelGoesToTheFallbackChannel() {
        // A null channel ID is refused, and so is a fallback ID whose channel does not exist yet.
        assertFalse(LocalNotificationManager.createNotificationChannel(null, "Stories", "New chapters"));
        assertFalse(LocalNotificationManager.setFallbackNotificationChannelID("missing"));
        assertTrue(LocalNotificationManager.createNotificationChannel("general", "General", "Everything"));
        assertTrue(LocalNotificationManager.setFallbackNotificationChannelID("general"));
        assertEquals("general", LocalNotificationManager.fallbackNotificationChannelID());

        LocalNotificationManager.scheduleLocalNotification(json("n1", null));
        // The JSON has no channelID, so the notification is posted to the fallback channel set
        // above.
        assertEquals("general", fireOnlyAlarm().getChannelId());
    }

    @Test
    public void notificationWithoutFireDateIsNotScheduled() {
        // Without a fireDate the call still returns true but sets no alarm; text that is not JSON
        // returns false.
        assertTrue(LocalNotificationManager.scheduleLocalNotification("{\"alertBody\":\"Now\"}"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(LocalNotificationManager.scheduleLocalNotification("not json"));
    }

    @Test
    public void permissionIsQueriedRequestedAndSettingsOpened() {
        assertTrue(LocalNotificationManager.requiresAuthorization());
        assertTrue(LocalNotificationManager.isAuthorized());
        shadowOf(notifications).setNotificationsEnabled(false);
        // isAuthorized follows whether notifications are enabled for the app.
        assertFalse(LocalNotificationManager.isAuthorized());

        LocalNotificationManager.requestAuthorization();
        // The request goes to the current activity with request code 12345 and asks for
        // POST_NOTIFICATIONS.
        assertEquals(12345, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalNotificationManager.requestAuthorization();
        // Once the permission is granted, requesting again makes no permission request on the
        // newly built activity.
        assertNull(shadowOf(granted).getLastRequestedPermission());

        LocalNotificationManager.sendUserToNotificationsInDeviceSettings();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings intent opens the app notification settings screen and names this app's
        // package.
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
