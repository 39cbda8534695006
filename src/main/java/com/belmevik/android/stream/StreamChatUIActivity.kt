package com.belmevik.android.stream

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.compose.ui.components.messageoptions.defaultMessageOptionsState
import io.getstream.chat.android.compose.ui.components.selectedmessage.SelectedMessageMenu
import io.getstream.chat.android.compose.ui.messages.composer.MessageComposer
import io.getstream.chat.android.compose.ui.messages.header.MessageListHeader
import io.getstream.chat.android.compose.ui.messages.list.MessageList
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.compose.viewmodel.messages.MessageComposerViewModel
import io.getstream.chat.android.compose.viewmodel.messages.MessageListViewModel
import io.getstream.chat.android.compose.viewmodel.messages.MessagesViewModelFactory
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.ConnectionState
import io.getstream.chat.android.ui.common.state.messages.MessageMode
import io.getstream.chat.android.ui.common.state.messages.list.SelectedMessageOptionsState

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

class StreamChatUIActivity : ComponentActivity() {

    lateinit var channelIdentifier: String
    /**
     * Lazy because channelIdentifier is only set in onCreate; building the factory earlier would
     * throw on the uninitialized lateinit. The extra must be a bare id: "abc" becomes the channel
     * cid "messaging:abc".
     */
    private val factory by lazy { MessagesViewModelFactory(this, "messaging:$channelIdentifier") }
    /**
     * Both view models come from the same factory, so the list and the composer always point at
     * the same channel.
     */
    private val listViewModel by viewModels<MessageListViewModel> { factory }
    private val composerViewModel by viewModels<MessageComposerViewModel> { factory }

    @Composable
    fun ChatUI() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    MessageListHeader(
                        channel = Channel(id = listViewModel.channel.cid, name = intent.getStringExtra(KEY_BOOKCLUB_NAME) ?: "", memberCount = listViewModel.channel.memberCount),
                        currentUser = ChatClient.instance().getCurrentUser(),
                        connectionState = ConnectionState.Connected,
                        modifier = Modifier.wrapContentHeight(),
                        messageMode = MessageMode.Normal,
                        onBackPressed = { finish() },
                        onHeaderActionClick = {}
                    )
                },
                bottomBar = { MessageComposer(viewModel = composerViewModel, modifier = Modifier.fillMaxWidth().wrapContentHeight(), integrations = {}) },
            ) { paddingValues ->
                MessageList(
                    viewModel = listViewModel,
                    modifier = Modifier
                        .background(ChatTheme.colors.appBackground)
                        .fillMaxSize()
                        .padding(paddingValues),
                )
            }
            // Drawn after the Scaffold inside the Box so the menu sits on top of the list. Any
            // state other than message options shows no menu.
            when (val selectedMessageState = listViewModel.currentMessagesState.selectedMessageState) {
                is SelectedMessageOptionsState -> {
                    val message = selectedMessageState.message
                    // Each chosen action goes to both view models, so whichever one handles that
                    // action reacts to it.
                    SelectedMessageMenu(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        message = selectedMessageState.message,
                        messageOptions = defaultMessageOptionsState(
                            selectedMessage = message,
                            currentUser = ChatClient.instance().getCurrentUser(),
                            isInThread = listViewModel.isInThread(),
                            ownCapabilities = selectedMessageState.ownCapabilities,
                        ),
                        ownCapabilities = selectedMessageState.ownCapabilities,
                        onMessageAction = { action ->
                            composerViewModel.performMessageAction(action)
                            listViewModel.performMessageAction(action)
                        },
                        onShowMoreReactionsSelected = {
                            listViewModel.selectExtendedReactions(message)
                        },
                        onDismiss = {
                            listViewModel.removeOverlay()
                        },
                    )
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before setContent, since ChatUI reaches the view models and through them
        // the factory. Without a channel id the activity finishes and returns, so no view model or
        // factory is ever built.
        intent.getStringExtra(KEY_CHANNEL_ID)?.run {
            channelIdentifier = this
        } ?: run {
            finish()
            return
        }

        setContent {
            // ChatUI reads ChatTheme.colors, so it has to be composed inside ChatTheme.
            ChatTheme {
                ChatUI()
            }
        }
    }

    companion object {

        private const val KEY_CHANNEL_ID = "channelId"
        private const val KEY_BOOKCLUB_NAME = "bookclubName"

        /**
         * The channel id is required, because onCreate finishes without it. The club name only
         * feeds the header title.
         */
        fun getIntent(
            context: Context,
            channelId: String,
            bookclubName: String,
        ): Intent = Intent(
            context,
            StreamChatUIActivity::class.java,
        ).apply {
            putExtra(KEY_CHANNEL_ID, channelId)
            putExtra(KEY_BOOKCLUB_NAME, bookclubName)
        }
    }
}
