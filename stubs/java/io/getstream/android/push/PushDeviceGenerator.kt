// Stand-in for Stream's PushDeviceGenerator: makes the push device the client registers for the
// connected user.
package io.getstream.android.push

import io.getstream.chat.android.models.Device

interface PushDeviceGenerator {
    fun generateDevice(onDeviceGenerated: (device: Device) -> Unit)
}
