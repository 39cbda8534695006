// Stand-in for Stream's Compose message options: what the user may do with a selected message.
package io.getstream.chat.android.compose.ui.components.messageoptions

import androidx.compose.runtime.Composable
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.common.state.messages.MessageAction

data class MessageOptionItemState(val title: String, val action: MessageAction)

/** Reply where the user may reply outside a thread; delete on the user's own message. */
@Composable
fun defaultMessageOptionsState(
    selectedMessage: Message,
    currentUser: User?,
    isInThread: Boolean,
    ownCapabilities: Set<String>,
): List<MessageOptionItemState> = listOfNotNull(
    MessageOptionItemState("Reply", MessageAction.Reply(selectedMessage))
        .takeIf { !isInThread && "send-reply" in ownCapabilities },
    MessageOptionItemState("Delete message", MessageAction.Delete(selectedMessage))
        .takeIf { selectedMessage.user.id == currentUser?.id && "delete-own-message" in ownCapabilities },
)
