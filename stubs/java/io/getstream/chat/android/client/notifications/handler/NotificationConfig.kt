// Stand-in for Stream Chat's NotificationConfig: which push devices the client registers when a
// user connects, and whether it asks for the notification permission at launch.
package io.getstream.chat.android.client.notifications.handler

import io.getstream.android.push.PushDeviceGenerator

data class NotificationConfig(
    val pushDeviceGenerators: List<PushDeviceGenerator> = emptyList(),
    val requestPermissionOnAppLaunch: () -> Boolean = { true },
)
