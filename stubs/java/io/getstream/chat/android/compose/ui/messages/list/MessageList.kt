// Stand-in for Stream's Compose MessageList: the channel's messages, oldest first; a long press
// selects a message.
package io.getstream.chat.android.compose.ui.messages.list

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.compose.viewmodel.messages.MessageListViewModel

@Composable
fun MessageList(viewModel: MessageListViewModel, modifier: Modifier = Modifier) {
    // Unlike Stream's list, scrolling loads no older messages, and each row shows only the
    // sender's name (or id) and the text.
    LazyColumn(modifier = modifier) {
        items(viewModel.currentMessagesState.messages, key = { it.id }) { message ->
            Text(
                "${message.user.name.ifEmpty { message.user.id }}: ${message.text}",
                color = ChatTheme.colors.textHighEmphasis,
                modifier = Modifier.fillMaxWidth()
                    .pointerInput(message.id) { detectTapGestures(onLongPress = { viewModel.selectMessage(message) }) }
                    .padding(8.dp),
            )
        }
    }
}
