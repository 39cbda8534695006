/*
 * Registers Android notification channels and keeps a fallback channel id in a public static field
 * for other code to read. Channel creation only happens on API 26 and above, where channels exist;
 * on older versions the call does nothing.
 */
package com.drarovex.notifications;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.belmevik.android.app.MainApplication;

public class NotificationsManager {
    /**
     * Null until setFallbackNotificationChannelID is called; nothing in this class reads it.
     */
    public static String fallbackNotificationChannelID = null;

    public static void createNotificationChannel(String notificationChannelID, String notificationChannelName, String notificationChannelDescription) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Application application = MainApplication.get();

            NotificationManager notificationManager = (NotificationManager)application.getSystemService(Context.NOTIFICATION_SERVICE);

            // Id and name are required here, while a null description is still passed on.
            if (notificationChannelID == null || notificationChannelName == null) {
                Log.e("NotificationManager.java", "Channel id or name is null when creating notification channel!");
            } else {
                // Uses default importance with badges shown. Creating a channel again with an
                // existing id updates its name and description rather than adding a duplicate.
                NotificationChannel channel = new NotificationChannel(notificationChannelID, notificationChannelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setShowBadge(true);
                channel.setDescription(notificationChannelDescription);

                notificationManager.createNotificationChannel(channel);
            }
        }
    }
    
    public static void setFallbackNotificationChannelID(String fallbackNotification) {
        fallbackNotificationChannelID = fallbackNotification;
    }
}
