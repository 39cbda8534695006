// Stand-in for Stream's UI state for messages: the list's mode and the actions chosen on a message.
package io.getstream.chat.android.ui.common.state.messages

import io.getstream.chat.android.models.Message

sealed class MessageMode {
    object Normal : MessageMode()
}

sealed class MessageAction {
    abstract val message: Message

    data class Reply(override val message: Message) : MessageAction()
    data class Delete(override val message: Message) : MessageAction()
}
