// Stand-in for Stream's Compose MessageComposer: the input and its send button, with the message
// being replied to above them.
package io.getstream.chat.android.compose.ui.messages.composer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.compose.viewmodel.messages.MessageComposerViewModel

@Composable
fun MessageComposer(
    viewModel: MessageComposerViewModel,
    modifier: Modifier = Modifier,
    integrations: @Composable RowScope.() -> Unit = {},
) {
    Column(modifier = modifier.background(ChatTheme.colors.barsBackground)) {
        viewModel.replyTo?.let {
            Text("Reply to ${it.user.name.ifEmpty { it.user.id }}: ${it.text}", color = ChatTheme.colors.textLowEmphasis)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Empty by default here, while Stream's composer puts its attachment and command
            // buttons in this slot.
            integrations()
            BasicTextField(
                value = viewModel.input,
                onValueChange = viewModel::setMessageInput,
                modifier = Modifier.weight(1f).padding(8.dp),
            )
            TextButton(onClick = viewModel::sendMessage, enabled = viewModel.input.isNotBlank()) {
                Text("Send")
            }
        }
    }
}
