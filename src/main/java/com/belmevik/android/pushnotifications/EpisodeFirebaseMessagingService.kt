package com.belmevik.android.pushnotifications

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.belmevik.android.stream.StreamChatSDK_Android
import com.drarovex.firebase.FCMHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.getstream.android.push.firebase.FirebaseMessagingDelegate
import org.json.JSONException

class EpisodeFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = "EpisodeFirebaseMessagingService"

    /**
     * IllegalStateException from the Stream delegate is swallowed and JSONException is only
     * printed, so a bad or unhandled push never crashes the service. A push that is not Stream's
     * goes to FCMHandler, its data as the intent's extras.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            // Here's where you handle the remote message
            try {
                if (!FirebaseMessagingDelegate.handleRemoteMessage(remoteMessage)) {
                    val extras = Bundle()
                    remoteMessage.data.forEach { (key, value) -> extras.putString(key, value) }
                    FCMHandler.handleIntent(this, Intent().putExtras(extras))
                }
            } catch (ex: IllegalStateException) {
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    override fun onNewToken(token: String) {
        // Register the refreshed token with Stream
        Log.i(TAG, "Refreshed token: $token")
        // Uses the same provider name as the push device generator. Failures are swallowed there.
        StreamChatSDK_Android.registerFirebaseToken(token)
    }
}
