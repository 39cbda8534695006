/*
 * Installs a Leanplum push customizer when the application reaches the created lifecycle state, so
 * that tapping a Leanplum notification opens MainActivity with the notification's data. For each
 * compat notification, customize flattens the push extras into a JSON payload, wraps it in a
 * LocalNotification, and serializes that into an intent extra. It then sets a PendingIntent for
 * MainActivity as the content intent. Any exception in that step is logged and leaves the
 * builder's content intent as it was, and the platform Notification.Builder overload does nothing.
 */
package com.drarovex.leanplum;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.belmevik.android.app.MainActivity;
import com.belmevik.android.app.MainApplication;
import com.drarovex.Lifecycle;
import com.drarovex.ui.LocalNotification;
import com.leanplum.LeanplumPushNotificationCustomizer;
import com.leanplum.LeanplumPushService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that is used to handle lifecycle events triggered by the platform.
 *
 */
public class LeanplumApplication implements Lifecycle.Listener
{
    /**
     * Intent extra key that carries the serialized LocalNotification to MainActivity.
     */
    private static final String LOCALNOTIFICATION_KEY = "LocalNotification";

    /**
     * Reached only from OnLifecycleStateChanged when the created state arrives.
     */
    private void onCreate(Application app)
    {
        // Create an LPPushNotificationsCustomizer to customize the default notification
        LeanplumPushService.setCustomizer(new LeanplumPushNotificationCustomizer() {
            @Override
            public void customize(NotificationCompat.Builder builder, Bundle extras) {

                // A failed conversion leaves payload null, which still produces an intent, with a
                // null payload and request code 0.
                String payload = null;
                try {
                    payload = convertBundleToJSONString(extras);
                } catch (JSONException e) {
                    Log.e("Leanplum ", "Failed to convert to JSON bundle: " + extras.toString());
                }

                try{
                    Context context = MainApplication.get();
                    LocalNotification notif = new LocalNotification(context);
                    notif.setPayload(payload);

                    Intent intent = new Intent(context, MainActivity.class);
                    // The notification travels as a Java-serialized byte array, so the reader of
                    // this extra has to deserialize it back into a LocalNotification.
                    intent.putExtra(LOCALNOTIFICATION_KEY, serializeObject(notif));

                    // Request codes come from the payload hash. Without FLAG_UPDATE_CURRENT, a matching
                    // existing PendingIntent is reused with its old extras, so distinct payloads need
                    // distinct codes. Payloads whose hashes collide share one intent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, (payload != null) ? payload.hashCode() : 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    // From here, tapping the notification launches MainActivity carrying the
                    // serialized notification.
                    builder.setContentIntent(pendingIntent);
                }

                catch (Exception e) {
                    Log.e("Leanplum", "Exception posting notification:", e);

                }

            }

            @Override
            public void customize(Notification.Builder builder, Bundle extras, Notification.Style style) {
                // Intentionally left empty.
            }

            // Writes the object graph with Java serialization; closing the stream flushes its
            // buffered data before the bytes are taken, and an IOException prints the trace and
            // returns null.
            private byte[] serializeObject(Serializable notif)
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ObjectOutputStream os = new ObjectOutputStream(out);
                    os.writeObject(notif);
                    os.close();
                    return out.toByteArray();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                    return null;
                }
            }

            // Same flattening as GCMHandler's converter, except that a top-level value whose text
            // parses as a JSON object is nested as an object; e.g. data="{\"id\":7}" becomes
            // "data":{"id":7}, while "hello" stays a plain string.
            private String convertBundleToJSONString(Bundle bundle) throws JSONException {
                JSONObject notificationObject = new JSONObject();
                JSONObject apsDictionary = new JSONObject();

                for (String key : bundle.keySet()) {
                    if (key.equals("from")) {
                        continue;
                    }
                    else if (key.equals("collapse_key")) {
                        continue;
                    }
                    String object = bundle.get(key) != null ? bundle.get(key).toString() : null;
                    if (object != null) {
                        if (key.equals("alert") || key.equals("badge") || key.equals("sound")) {
                            apsDictionary.put(key, object);
                        } else {
                            try
                            {
                                // The JSONObject constructor throws JSONException for text that is
                                // not an object, such as arrays or plain words, and the catch
                                // falls back to storing the string.
                                JSONObject jsonObject = new JSONObject(object);
                                notificationObject.put(key,jsonObject);
                            }
                            catch(JSONException e)
                            {
                                notificationObject.put(key, object);
                            }


                        }
                    }
                }
                // "aps" is added on every call, empty when none of alert, badge or sound is
                // present, and it overwrites any top-level key named "aps" copied from the bundle.
                notificationObject.put("aps", apsDictionary);

                return notificationObject.toString();
            }
        });
    }

    /**
     * Only the CREATED state is acted on; every other state is ignored.
     */
    @Override
    public void OnLifecycleStateChanged(int state, Application app, Activity activity) {
        // State 0 is the application's create event.
        if(state == Lifecycle.CREATED)
        {
            onCreate(app);
        }


    }
}
