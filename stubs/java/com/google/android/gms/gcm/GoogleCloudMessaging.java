// Stand-in for Google Cloud Messaging (GCM): registration ids, made once per sender and kept (no
// server issues them here), and the type of a received message intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static GoogleCloudMessaging sInstance = null;

    private final Map<String, String> registrationIds = new HashMap<>();

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }

    /** A message intent names its type in "message_type"; a plain data message has none. */
    public String getMessageType(Intent intent) {
        // The intent's action goes unchecked here, so any intent counts as a message; GCM answers
        // null for an intent that is not one.
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    public synchronized String register(String... senderIds) throws IOException {
        String senders = String.join(",", senderIds);
        if (!registrationIds.containsKey(senders)) {
            registrationIds.put(senders, UUID.randomUUID().toString());
        }
        return registrationIds.get(senders);
    }
}
