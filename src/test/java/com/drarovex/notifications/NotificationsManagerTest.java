/*
 * Checks NotificationsManager's static helpers. createNotificationChannel registers a channel with
 * the given name and description at default importance. setFallbackNotificationChannelID stores
 * the id in a static field, which the test reads directly.
 */
package com.drarovex.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsManagerTest {

    @Test
    public void createsChannelsAndKeepsTheFallback() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationsManager.createNotificationChannel("promo", "Offers", "Sales and gifts");
        // With a null name no channel is created, as the null lookup below shows.
        NotificationsManager.createNotificationChannel("nameless", null, "No name");
        NotificationsManager.setFallbackNotificationChannelID("promo");

        assertEquals("Offers", notifications.getNotificationChannel("promo").getName().toString());
        assertEquals("Sales and gifts", notifications.getNotificationChannel("promo").getDescription());
        // No importance is passed in, so the channel gets the default importance.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notifications.getNotificationChannel("promo").getImportance());
        assertNull(notifications.getNotificationChannel("nameless"));
        assertEquals("promo", NotificationsManager.fallbackNotificationChannelID);
    }
}
