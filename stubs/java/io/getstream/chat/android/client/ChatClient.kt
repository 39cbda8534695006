// Stand-in for Stream Chat's ChatClient. No Stream server can be had here, so the client keeps in
// memory what the server would: the connected user, the user's push devices, channels with their
// members and messages, and how far each member has read. Requests are Calls run on a worker
// thread. A message from another user arrives through sendMessage with that user on the message.
package io.getstream.chat.android.client

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import io.getstream.android.push.PushDeviceGenerator
import io.getstream.chat.android.client.logger.ChatLogLevel
import io.getstream.chat.android.client.notifications.handler.NotificationConfig
import io.getstream.chat.android.client.plugin.factory.PluginFactory
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Device
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.UploadAttachmentsNetworkType
import io.getstream.chat.android.models.User
import io.getstream.result.Error
import io.getstream.result.Result
import io.getstream.result.call.Call
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.UUID

class ChatClient private constructor(
    val apiKey: String,
    val appContext: Context,
    val plugins: List<PluginFactory>,
    val notificationConfig: NotificationConfig,
) {
    private var user: User? = null
    private val devices = mutableMapOf<String, MutableList<Device>>()
    private val channels = linkedMapOf<String, Channel>()
    private val members = mutableMapOf<String, MutableSet<String>>()
    private val messages = mutableMapOf<String, MutableList<Message>>()
    private val read = mutableMapOf<Pair<String, String>, Int>()

    /** Moves on whenever a channel's messages change. */
    internal val revision = MutableStateFlow(0)

    /** The connected user, with the unread messages of the channels the user is a member of. */
    @Synchronized
    fun getCurrentUser(): User? = user?.let { current ->
        current.copy(totalUnreadCount = members.filterValues { current.id in it }.keys.sumOf { unread(current.id, it) })
    }

    private fun unread(userId: String, cid: String): Int =
        messages[cid].orEmpty().drop(read[userId to cid] ?: 0).count { it.user.id != userId }

    /**
     * Only an empty token fails here, whereas the Stream server also rejects a token that is not
     * signed for this user.
     */
    fun connectUser(user: User, tokenProvider: TokenProvider): Call<User> = Call {
        if (tokenProvider.loadToken().isEmpty()) {
            Result.Failure(Error("The token of user ${user.id} is empty"))
        } else {
            synchronized(this) { this.user = user }
            notificationConfig.pushDeviceGenerators.forEach { generator: PushDeviceGenerator ->
                generator.generateDevice { addDevice(it).execute() }
            }
            Result.Success(user)
        }
    }

    /**
     * flushPersistence is ignored here, whereas Stream's client clears its stored user data when
     * it is true.
     */
    fun disconnect(flushPersistence: Boolean): Call<Unit> = Call {
        synchronized(this) { user = null }
        Result.Success(Unit)
    }

    fun addDevice(device: Device): Call<Unit> = Call {
        synchronized(this) {
            val current = user ?: return@Call Result.Failure(Error("No user is connected"))
            val list = devices.getOrPut(current.id) { mutableListOf() }
            list.removeAll { it.token == device.token }
            list.add(device)
            Result.Success(Unit)
        }
    }

    fun getDevices(): Call<List<Device>> = Call {
        synchronized(this) {
            val current = user ?: return@Call Result.Failure(Error("No user is connected"))
            Result.Success(devices[current.id].orEmpty().toList())
        }
    }

    /** Sent by the connected user, or by the user the message names. */
    fun sendMessage(channelType: String, channelId: String, message: Message): Call<Message> = Call {
        synchronized(this) {
            val sender = if (message.user.id.isNotEmpty()) message.user else user
                ?: return@Call Result.Failure(Error("No user is connected"))
            val cid = watch("$channelType:$channelId", sender.id).cid
            val list = messages.getOrPut(cid) { mutableListOf() }
            val sent = message.copy(id = UUID.randomUUID().toString(), cid = cid, user = sender)
            list.add(sent)
            read[sender.id to cid] = list.size
            revision.value++
            Result.Success(sent)
        }
    }

    /**
     * This removes the message and pulls later read marks back by one, whereas Stream deletes
     * softly by default and keeps the message, marked deleted.
     */
    fun deleteMessage(messageId: String): Call<Message> = Call {
        synchronized(this) {
            val list = messages.values.find { list -> list.any { it.id == messageId } }
                ?: return@Call Result.Failure(Error("Message $messageId not found"))
            val index = list.indexOfFirst { it.id == messageId }
            val deleted = list.removeAt(index)
            read.keys.filter { it.second == deleted.cid && read[it]!! > index }.forEach { read[it] = read[it]!! - 1 }
            revision.value++
            Result.Success(deleted)
        }
    }

    fun markRead(channelType: String, channelId: String): Call<Unit> = Call {
        synchronized(this) {
            val current = user ?: return@Call Result.Failure(Error("No user is connected"))
            val cid = "$channelType:$channelId"
            read[current.id to cid] = messages[cid].orEmpty().size
            Result.Success(Unit)
        }
    }

    /** The channel of [cid] ("type:id"), made if new, with [userId] among its members. */
    @Synchronized
    internal fun watch(cid: String, userId: String? = user?.id): Channel {
        val ids = members.getOrPut(cid) { mutableSetOf() }
        userId?.let { ids.add(it) }
        val channel = channels[cid] ?: Channel(id = cid.substringAfter(':'), type = cid.substringBefore(':'))
        return channel.copy(memberCount = ids.size).also { channels[cid] = it }
    }

    @Synchronized
    internal fun messages(cid: String): List<Message> = messages[cid].orEmpty().toList()

    /** A Stream push names a message; the notification shows it if this client knows it. */
    internal fun showPushNotification(data: Map<String, String>) {
        val cid = "${data["channel_type"]}:${data["channel_id"]}"
        val message = synchronized(this) { messages[cid]?.find { it.id == data["message_id"] } } ?: return
        val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(NOTIFICATION_CHANNEL, "Chat", NotificationManager.IMPORTANCE_DEFAULT))
        manager.notify(message.id.hashCode(), Notification.Builder(appContext, NOTIFICATION_CHANNEL)
            .setSmallIcon(android.R.drawable.sym_action_chat)
            .setContentTitle(message.user.name)
            .setContentText(message.text)
            .setAutoCancel(true)
            .build())
    }

    class Builder(private val apiKey: String, private val appContext: Context) {
        private val plugins = mutableListOf<PluginFactory>()
        private var notificationConfig = NotificationConfig()

        fun withPlugins(vararg pluginFactories: PluginFactory): Builder = apply { plugins += pluginFactories }

        /**
         * The network type is dropped, as logLevel drops the level, whereas Stream's builder
         * applies both.
         */
        fun uploadAttachmentsNetworkType(type: UploadAttachmentsNetworkType): Builder = this

        fun notifications(notificationConfig: NotificationConfig): Builder =
            apply { this.notificationConfig = notificationConfig }

        fun logLevel(level: ChatLogLevel): Builder = this

        fun build(): ChatClient =
            ChatClient(apiKey, appContext, plugins.toList(), notificationConfig)
                .also { instance = it }
    }

    companion object {
        private const val NOTIFICATION_CHANNEL = "stream_chat_messages"

        @Volatile
        private var instance: ChatClient? = null

        @JvmStatic
        val isInitialized: Boolean
            get() = instance != null

        @JvmStatic
        fun instance(): ChatClient = instance
            ?: throw IllegalStateException("ChatClient.Builder.build() must be called before obtaining ChatClient instance.")
    }
}
