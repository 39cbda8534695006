// Stand-in for Stream's Firebase push device generator: the device is this app's Firebase
// Messaging token under the given push provider name.
package io.getstream.android.push.firebase

import com.google.firebase.messaging.FirebaseMessaging
import io.getstream.android.push.PushDeviceGenerator
import io.getstream.chat.android.models.Device
import io.getstream.chat.android.models.PushProvider

class FirebasePushDeviceGenerator(private val providerName: String? = null) : PushDeviceGenerator {
    override fun generateDevice(onDeviceGenerated: (device: Device) -> Unit) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (it.isSuccessful) {
                onDeviceGenerated(Device(it.result, PushProvider.FIREBASE, providerName))
            }
        }
    }
}
