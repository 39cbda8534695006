/*
 * Turns SendBird push messages into system notifications that open the main activity.
 * onMessageReceived reads the JSON stored under the "sendbird" key of the data map, taking the
 * channel URL, optional sender name and optional message text, then passes them to
 * sendNotification. Pushes without that key are ignored. Malformed JSON is printed and dropped, so
 * no notification is shown for it.
 */
package com.belmevik.android.sendbird;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belmevik.android.app.MainActivity;
import com.belmevik.android.catalog.R;
import com.google.firebase.messaging.RemoteMessage;
import com.sendbird.android.SendBirdPushHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeFirebaseMessagingService extends SendBirdPushHandler {

    // Override the default implementation
    @Override
    public void onMessageReceived(Context context, RemoteMessage remoteMessage) {

        try {
            // Check if we receive the send bird object
            if(remoteMessage.getData().containsKey("sendbird")){

                // Get the send bird object
                JSONObject sendBirdObject = new JSONObject(remoteMessage.getData().get("sendbird"));

                // Get the channel URL
                JSONObject channelObject = (JSONObject) sendBirdObject.get("channel");
                // A missing channel or channel_url makes get throw JSONException, so such pushes
                // end in the catch block without a notification.
                String channelUrl = (String) channelObject.get("channel_url");

                // Determine the sender name
                String senderName = null;
                if(sendBirdObject.has("sender") && !sendBirdObject.isNull("sender")){
                    JSONObject senderObject = (JSONObject) sendBirdObject.get("sender");
                    if(senderObject.has("name") && !senderObject.isNull("name")){
                        // Sender and message are optional; when absent or JSON null they stay
                        // null, leaving the notification without a title or text.
                        senderName = (String) senderObject.get("name");
                    }
                }

                // Determine the message
                String body = null;
                if(sendBirdObject.has("message") && !sendBirdObject.isNull("message")){
                    body = (String) sendBirdObject.get("message");
                }

                // Send notification
                sendNotification(context, senderName, body, channelUrl);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    // Send notification function
    public void sendNotification(Context context, String title, String body, String channelUrl) {
        // Built from the current time plus a random value from 0 to 999, so consecutive
        // notifications are unlikely to share a code. The same value serves as both the
        // PendingIntent request code and the notification id.
        int requestCode = (int) System.currentTimeMillis() * 1000 + (int) Math.floor(Math.random() * 1000);
        Intent intent = new Intent(context, MainActivity.class);
        // Reopening MainActivity clears any activities stacked above an existing instance of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The intent can fire only once, and FLAG_IMMUTABLE is required for PendingIntents on
        // Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Channels are required from Android O. Creating one with an existing id does not
            // create a duplicate, so doing it for every notification is harmless.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Book Club Chat",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Using the varied request code as the id keeps each push as its own notification instead
        // of replacing the previous one.
        notificationManager.notify(requestCode, notificationBuilder.build());
    }
}
