/*
 * Routes incoming GCM push messages either to a system notification or to native code.
 * handleIntent keeps only non-empty data messages. handleMessage requires an "alert" extra and
 * flattens all extras into a JSON payload. It then posts a LocalNotification when the native app
 * has not started or is in the background, and otherwise passes the payload to the GCMManager
 * instance published through its static field.
 */
package com.drarovex.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.drarovex.Lifecycle;
import com.drarovex.notifications.Notifications;
import com.drarovex.ui.LocalNotification;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMHandler {
    public static final String TAG = "GCMHandler";

    /**
     * Other message types reported by the GCM client, such as deleted or send-error notices, fall
     * through without action, as do intents whose extras are empty.
     */
    protected static void handleIntent(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                handleMessage(context, extras);
            }
        }
    }

    private static void handleMessage(Context context, Bundle extras) {
        String message = extras.getString("alert");

        // Messages without an "alert" string are dropped entirely; Bundle.getString also yields
        // null when the stored value is not a String.
        if (message != null) {
            // Stays null if conversion fails, so whichever branch runs below then carries a null
            // payload.
            String payload = null;
            try {
                payload = convertBundleToJSONString(extras);
            } catch (JSONException e) {
                Log.e(TAG, "Failed to convert to JSON bundle: " + extras.toString());
            }

            // The local-notification path runs when either check holds; only a started app in the
            // foreground has the payload forwarded to native code.
            if (!Lifecycle.isNativeApplicationStarted() ||
                Lifecycle.isInBackground()
                ) {
                Log.i(TAG, "Posting local notification");

                // Create a Notification object from the message extras.
                String alertBody = extras.getString("alert");
                String soundName = extras.getString("sound");
                String iconPath = extras.getString("icon");
                String picturePath = extras.getString("picture");
                String channelID = extras.getString("notification_channel_id");

                LocalNotification notification = new LocalNotification(context);
                notification.setPayload(payload);
                notification.setAlertBody(alertBody);
                notification.setChannelID(channelID);
                notification.setSoundName(soundName);

                if (iconPath != null) {
                    notification.setIconFromPath(iconPath);
                }

                if (picturePath != null) {
                    notification.setPictureFromPath(picturePath);
                }

                Notifications.postLocalNotification(context, notification);
            } else {
                Log.i(TAG, "Forwarding remote notification");
                GCMManager manager = GCMManager.getInstance();
                // getInstance returns null until some GCMManager has been constructed, so early
                // messages are only logged.
                if (manager != null) {
                    manager.nativeMessageReceived(payload);
                } else {
                    Log.e(TAG, "Unexpected call to GCMHandler::handleMessage");
                }
            }
        }
    }

    /**
     * Skips "from" and "collapse_key", puts "alert", "badge" and "sound" under an "aps" object and
     * other keys at the top level, storing every value as its toString text and omitting nulls;
     * e.g. alert="Hi", badge=3, team="red" give {"team":"red","aps":{"alert":"Hi","badge":"3"}}.
     */
    private static String convertBundleToJSONString(Bundle bundle) throws JSONException {
        JSONObject notificationObject = new JSONObject();
        JSONObject apsDictionary = new JSONObject();

        for (String key : bundle.keySet()) {
            if (key.equals("from")) {
                continue;
            }
            if (key.equals("collapse_key")) {
                continue;
            }
            String object = bundle.get(key) != null ? bundle.get(key).toString() : null;
            if (object != null) {
                if (key.equals("alert") || key.equals("badge") || key.equals("sound")) {
                    apsDictionary.put(key, object);
                } else {
                    notificationObject.put(key, object);
                }
            }
        }
        notificationObject.put("aps", apsDictionary);

        return notificationObject.toString();
    }
}
