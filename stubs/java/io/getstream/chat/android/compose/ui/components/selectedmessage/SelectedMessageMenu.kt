// Stand-in for Stream's Compose SelectedMessageMenu: the selected message with its options.
package io.getstream.chat.android.compose.ui.components.selectedmessage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.getstream.chat.android.compose.ui.components.messageoptions.MessageOptionItemState
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.ui.common.state.messages.MessageAction

@Composable
fun SelectedMessageMenu(
    message: Message,
    messageOptions: List<MessageOptionItemState>,
    ownCapabilities: Set<String>,
    onMessageAction: (MessageAction) -> Unit,
    onShowMoreReactionsSelected: () -> Unit,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
) {
    Column(modifier = modifier.fillMaxWidth().background(ChatTheme.colors.barsBackground).padding(8.dp)) {
        Text(message.text, color = ChatTheme.colors.textHighEmphasis)
        messageOptions.forEach { option ->
            TextButton(onClick = { onMessageAction(option.action) }) { Text(option.title) }
        }
        // Where the user may react, this stub shows a single "Reactions" button that only opens
        // the picker, while Stream's menu shows a row of reactions to choose from.
        if ("send-reaction" in ownCapabilities) {
            TextButton(onClick = onShowMoreReactionsSelected) { Text("Reactions") }
        }
        TextButton(onClick = onDismiss) { Text("Cancel") }
    }
}
