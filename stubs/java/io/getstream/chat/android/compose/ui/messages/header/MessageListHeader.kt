// Stand-in for Stream's Compose MessageListHeader: back button, channel name and member count.
package io.getstream.chat.android.compose.ui.messages.header

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.ConnectionState
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.common.state.messages.MessageMode

@Composable
fun MessageListHeader(
    channel: Channel,
    currentUser: User?,
    connectionState: ConnectionState,
    modifier: Modifier = Modifier,
    messageMode: MessageMode = MessageMode.Normal,
    onBackPressed: () -> Unit = {},
    onHeaderActionClick: (Channel) -> Unit = {},
) {
    // currentUser and messageMode are ignored here, while Stream's header uses them for the
    // channel title and a thread's title.
    Row(
        modifier = modifier.fillMaxWidth().background(ChatTheme.colors.barsBackground),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBackPressed) {
            Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
        }
        Column(modifier = Modifier.weight(1f).clickable { onHeaderActionClick(channel) }) {
            Text(channel.name.ifEmpty { channel.id }, color = ChatTheme.colors.textHighEmphasis, fontWeight = FontWeight.Bold)
            Text(
                if (connectionState == ConnectionState.Connected) "${channel.memberCount} members" else "Waiting for network",
                color = ChatTheme.colors.textLowEmphasis,
            )
        }
    }
}
