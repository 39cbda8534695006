// Stand-in for SendBird Chat's SendBirdPushHelper: keeps the registered push handler. SendBird's
// own messaging service hands each push to it; here onMessageReceived is that delivery (no push
// service runs), which a test calls with the push.
package com.sendbird.android;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class SendBirdPushHelper {

    private static SendBirdPushHandler handler = null;

    public static synchronized void registerPushHandler(SendBirdPushHandler pushHandler) {
        handler = pushHandler;
    }

    /** Returns false when no handler is registered. */
    public static boolean onMessageReceived(Context context, RemoteMessage remoteMessage) {
        SendBirdPushHandler current;
        synchronized (SendBirdPushHelper.class) {
            current = handler;
        }
        if (current == null) return false;
        current.onMessageReceived(context, remoteMessage);
        return true;
    }
}
