/*
 * Builds and posts one local notification from a LocalNotification. Tapping it reopens
 * MainActivity with the notification's payload. A notification without its own channel goes to
 * NotificationsManager's shared fallback channel. A random ID serves both as the PendingIntent
 * request code and as the notification ID. Sound, large icon and picture are applied only when
 * their fields are set.
 */
package com.drarovex.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.belmevik.android.app.MainActivity;
import com.belmevik.android.catalog.R;
import com.drarovex.ui.LocalNotification;

import java.util.UUID;

public class Notifications {
    /**
     * Intent extra key that carries the notification's payload to MainActivity when it is tapped,
     * as a local notification's JSON is carried.
     */
    private static final String LOCALNOTIFICATION_KEY = "LocalNotification";

    /**
     * Posts at once. Without its own channel the notification goes to NotificationsManager's
     * fallback channel; a sound name asks for the default sound; icon and picture are files.
     */
    public static void postLocalNotification(Context context, LocalNotification notification) {
        String channelID = notification.getChannelID() != null
                ? notification.getChannelID() : NotificationsManager.fallbackNotificationChannelID;
        // Using the same random ID as the request code gives each notification its own
        // PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite another notification's payload
        // extra.
        int id = UUID.randomUUID().hashCode();

        Intent intent = new Intent(context, MainActivity.class);
        // SINGLE_TOP hands the tap to a MainActivity already on top of the stack instead of
        // starting another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(LOCALNOTIFICATION_KEY, notification.getPayload());
        // The immutable flag stops any holder of the PendingIntent from filling in or changing the
        // intent's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getAlertBody())
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (notification.getSoundName() != null) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (notification.getIconPath() != null) {
            builder.setLargeIcon(BitmapFactory.decodeFile(notification.getIconPath()));
        }
        Bitmap picture = notification.getPicturePath() != null
                ? BitmapFactory.decodeFile(notification.getPicturePath()) : null;
        // A picture that fails to decode falls back to the expanded body text, just as when no
        // picture is set.
        if (picture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getAlertBody()));
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each post uses a fresh random ID, so repeated notifications stack instead of replacing
        // each other.
        notificationManager.notify(id, builder.build());
    }
}
