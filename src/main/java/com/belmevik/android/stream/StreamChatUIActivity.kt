package com.belmevik.android.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import io.getstream.chat.android.compose.ui.theme.ChatTheme

@Preview
@Composable
fun DefaultPreview() {
    StreamChatUIPreview()
}

@Composable
fun StreamChatUIPreview() {
    // Renders only the theme with no content.
    ChatTheme {
    }
}
