/*
 * Turns an incoming push message's extras into a JSON payload and routes it. Messages without an
 * alert string are dropped. If the native app hasn't started or is in the background, a local
 * notification is built from the alert, sound, icon, picture and channel fields. Otherwise the
 * payload goes to native code through the FCMManager instance.
 */
package com.drarovex.firebase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.drarovex.Lifecycle;
import com.drarovex.notifications.Notifications;
import com.drarovex.ui.LocalNotification;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMHandler {
    public static final String TAG = "FCMHandler";

    /**
     * Intents without extras, or whose extras bundle is empty, are ignored.
     */
    public static void handleIntent (final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && !bundle.isEmpty())
            handleMessage(context, bundle);
    }

    // Handle push messages: forward them to native code or post a local notification.
    private static void handleMessage(Context context, Bundle bundle) {
        if(bundle.getString("alert") == null)
        {
            Log.d(TAG, "message not handled - alert string not set.");
            return;
        }

        // Stays null if conversion fails, and the message is still delivered with a null payload.
        String payload = null;
        try {
            payload = convertBundleToJSONString(bundle);
            Log.i(TAG, "payload " + payload);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to convert to JSON bundle: " + bundle.toString());
        }

        if (!Lifecycle.isNativeApplicationStarted() || Lifecycle.isInBackground()) {
            Log.i(TAG, "Posting local notification");
            String alertMessage = bundle.getString("alert");
            String sound = bundle.getString("sound");
            String icon = bundle.getString("icon");
            String picture = bundle.getString("picture");
            String channelId = bundle.getString("notification_channel_id");
            LocalNotification note = new LocalNotification(context);
            note.setPayload(payload);
            note.setAlertBody(alertMessage);
            note.setChannelID(channelId);
            note.setSoundName(sound);
            // Icon and picture are set only when present, while sound and channel ID are passed
            // even when null.
            if(icon != null)
                note.setIconFromPath(icon);
            if(picture != null)
                note.setPictureFromPath(picture);
            Notifications.postLocalNotification(context, note);
        } else {
            Log.i(TAG, "Forwarding remote notification");
            FCMManager fcm = FCMManager.getInstance();
            // getInstance returns null until the system has created the FCMManager service. In
            // that case the message is only logged.
            if(fcm != null){
                fcm.nativeMessageReceived(payload);
            }
            else{
                Log.e(TAG, "Unexpected call to FCMHandler::handleMessage");
            }
        }
    }

    /**
     * Builds a flat JSON object of string values. The keys 'from' and 'collapse_key' and any null
     * values are dropped. Alert, badge and sound go under a nested 'aps' object, and the other
     * keys stay at the top level. For example, {alert=Hi, badge=3, from=x, id=7} gives
     * {"id":"7","aps":{"alert":"Hi","badge":"3"}}.
     */
    private static String convertBundleToJSONString(Bundle bundle) throws JSONException {

        JSONObject superValuesJSON = new JSONObject();
        JSONObject apsValuesJSON   = new JSONObject();


        Object objArray[] = bundle.keySet().toArray();
        String keyName;
        String valName;

        for (Object o : objArray) {

            keyName = (String) o;

            if (keyName.equals("from") || keyName.equals("collapse_key")) {
                continue;
            }

            Object value = bundle.get(keyName);

            if (value == null)
                continue;

            // Each value is stored as its toString text, so numbers and booleans become strings.
            valName = value.toString();

            if (keyName.equals("alert") ||
                    keyName.equals("badge") ||
                    keyName.equals("sound")) {
                apsValuesJSON.put(keyName, valName);
            } else
                superValuesJSON.put(keyName, valName);
        }
        // Added last, so an incoming key named 'aps' is replaced by the nested object.
        superValuesJSON.put("aps", apsValuesJSON);

        return superValuesJSON.toString();
    }
}
