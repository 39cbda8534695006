// Stand-in for Stream's Compose message view models and their factory: the message list and the
// composer of one channel ("type:id"), over the ChatClient stand-in's store. Opening the list
// watches the channel (the user becomes a member) and marks it read as messages arrive.
package io.getstream.chat.android.compose.viewmodel.messages

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.ui.common.state.messages.MessageAction
import io.getstream.chat.android.ui.common.state.messages.list.MessageListState
import io.getstream.chat.android.ui.common.state.messages.list.SelectedMessageOptionsState
import io.getstream.chat.android.ui.common.state.messages.list.SelectedMessageReactionsPickerState
import kotlinx.coroutines.launch

class MessagesViewModelFactory(private val context: Context, private val channelId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        MessageListViewModel::class.java -> MessageListViewModel(ChatClient.instance(), channelId)
        MessageComposerViewModel::class.java -> MessageComposerViewModel(ChatClient.instance(), channelId)
        else -> throw IllegalArgumentException("Unsupported view model: $modelClass")
    } as T
}

/** What a member of a messaging channel may do in it. */
private val memberCapabilities = setOf("send-message", "send-reply", "send-reaction", "delete-own-message")

class MessageListViewModel(private val chatClient: ChatClient, private val cid: String) : ViewModel() {
    var channel by mutableStateOf(chatClient.watch(cid))
        private set
    var currentMessagesState by mutableStateOf(MessageListState())
        private set

    init {
        viewModelScope.launch {
            chatClient.revision.collect {
                channel = chatClient.watch(cid)
                currentMessagesState = currentMessagesState.copy(messages = chatClient.messages(cid))
                chatClient.markRead(channel.type, channel.id).enqueue()
            }
        }
    }

    fun isInThread(): Boolean = false

    fun selectMessage(message: Message) {
        // The capabilities are always the fixed member set here, while Stream takes them from the
        // channel's own capabilities.
        currentMessagesState = currentMessagesState.copy(selectedMessageState = SelectedMessageOptionsState(message, memberCapabilities))
    }

    fun selectExtendedReactions(message: Message) {
        currentMessagesState = currentMessagesState.copy(selectedMessageState = SelectedMessageReactionsPickerState(message, memberCapabilities))
    }

    fun removeOverlay() {
        currentMessagesState = currentMessagesState.copy(selectedMessageState = null)
    }

    fun performMessageAction(action: MessageAction) {
        removeOverlay()
        if (action is MessageAction.Delete) {
            chatClient.deleteMessage(action.message.id).enqueue()
        }
    }
}

class MessageComposerViewModel(private val chatClient: ChatClient, private val cid: String) : ViewModel() {
    var input by mutableStateOf("")
        private set
    var replyTo by mutableStateOf<Message?>(null)
        private set

    fun setMessageInput(value: String) {
        input = value
    }

    fun sendMessage() {
        if (input.isBlank()) return
        // replyTo is not put on the message here, while Stream's composer sends it as the
        // message's reply id.
        val message = Message(text = input.trim())
        chatClient.sendMessage(cid.substringBefore(':'), cid.substringAfter(':'), message).enqueue()
        input = ""
        replyTo = null
    }

    fun performMessageAction(action: MessageAction) {
        if (action is MessageAction.Reply) {
            replyTo = action.message
        }
    }
}
