// Stand-in for Stream Chat's models (io.getstream.chat.android.models): users, push devices,
// channels, messages, the connection state and the attachment upload network setting.
package io.getstream.chat.android.models

data class User(
    val id: String = "",
    val name: String = "",
    val image: String = "",
    val totalUnreadCount: Int = 0,
)

enum class PushProvider { FIREBASE }

data class Device(val token: String, val pushProvider: PushProvider, val providerName: String?)

data class Channel(
    val id: String = "",
    val type: String = "",
    val name: String = "",
    val memberCount: Int = 0,
) {
    val cid: String
        get() = if (type.isEmpty()) id else "$type:$id"
}

data class Message(
    val id: String = "",
    val cid: String = "",
    val text: String = "",
    val user: User = User(),
)

/**
 * Has no Connecting state, which Stream's sealed class also has.
 */
sealed class ConnectionState {
    object Connected : ConnectionState()
    object Offline : ConnectionState()
}

enum class UploadAttachmentsNetworkType { NOT_ROAMING }
