// Stand-in for Stream's message list state: the channel's messages and the message the user
// selected, with what the user may do in the channel.
package io.getstream.chat.android.ui.common.state.messages.list

import io.getstream.chat.android.models.Message

data class MessageListState(
    val messages: List<Message> = emptyList(),
    val selectedMessageState: SelectedMessageState? = null,
)

sealed class SelectedMessageState {
    abstract val message: Message
    abstract val ownCapabilities: Set<String>
}

data class SelectedMessageOptionsState(
    override val message: Message,
    override val ownCapabilities: Set<String>,
) : SelectedMessageState()

data class SelectedMessageReactionsPickerState(
    override val message: Message,
    override val ownCapabilities: Set<String>,
) : SelectedMessageState()
