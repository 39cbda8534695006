// Stand-in for SendBird Chat's SendBirdPushHandler: the app's handler of SendBird's pushes.
package com.sendbird.android;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public abstract class SendBirdPushHandler {
    public abstract void onMessageReceived(Context context, RemoteMessage remoteMessage);
}
