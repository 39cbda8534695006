// Stand-in for Stream's FirebaseMessagingDelegate: hands Firebase pushes and tokens to the chat
// client. Like Stream's, it throws IllegalStateException while no ChatClient has been built.
package io.getstream.android.push.firebase

import com.google.firebase.messaging.RemoteMessage
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Device
import io.getstream.chat.android.models.PushProvider

object FirebaseMessagingDelegate {

    /** Returns false for a push that is not Stream's (its data has no sender "stream.chat"). */
    @JvmStatic
    fun handleRemoteMessage(remoteMessage: RemoteMessage): Boolean {
        if (remoteMessage.data["sender"] != "stream.chat") return false
        ChatClient.instance().showPushNotification(remoteMessage.data)
        return true
    }

    @JvmStatic
    fun registerFirebaseToken(token: String, providerName: String) {
        ChatClient.instance().addDevice(Device(token, PushProvider.FIREBASE, providerName)).enqueue()
    }
}
