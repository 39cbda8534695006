package com.belmevik.android.stream

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.belmevik.android.catalog.R
import com.belmevik.android.util.firebase.CrashlyticsManager
import io.getstream.android.push.firebase.FirebaseMessagingDelegate
import io.getstream.android.push.firebase.FirebasePushDeviceGenerator
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.logger.ChatLogLevel
import io.getstream.chat.android.client.notifications.handler.NotificationConfig
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.models.UploadAttachmentsNetworkType
import io.getstream.chat.android.models.User
import io.getstream.chat.android.offline.plugin.factory.StreamOfflinePluginFactory
import io.getstream.chat.android.state.plugin.config.StatePluginConfig
import io.getstream.chat.android.state.plugin.factory.StreamStatePluginFactory
import io.getstream.result.Result
import java.util.concurrent.CompletableFuture
import java.util.function.Consumer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.cocos2dx.lib.Cocos2dxActivity

class StreamChatSDK_Android {

    private fun logError(error: String) {
        CrashlyticsManager.crashlytics?.recordException(RuntimeException(error))
    }

    fun connectUserToStreamServer(userID: String, userName: String, avatarImageUrl: String, token: String, successCallback: Runnable, failedCallback: Runnable) {
        // An existing session counts as success. The token argument and the provider are then
        // never used.
        if (ChatClient.instance().getCurrentUser() != null) {
            // Already connected, skip over trying to get another token
            successCallback.run()
            return
        }

        // The token argument is only checked for emptiness here. The token sent to Stream comes
        // from the native getToken.
        if (token.isEmpty()) {
            failedCallback.run()
            logError("invalid stream token")
            return
        }


        val user = User(
            id = userID,
            name = userName,
            image = avatarImageUrl
        )

        ChatClient.instance().connectUser(
            user = user,
            tokenProvider = object : TokenProvider {
                @SuppressLint("CheckResult")
                override fun loadToken(): String {
                    // Adapts the native callback to the synchronous TokenProvider: the caller's
                    // thread waits in get() until getToken completes the future.
                    val future = CompletableFuture<String>()
                    getToken {
                        future.complete(it)
                    }
                    return future.get()
                }
            }
        ).enqueue { result ->
            when (result) {
                is Result.Success -> {
                    successCallback.run()
                }
                is Result.Failure -> {
                    failedCallback.run()
                    logError(result.value.toString())
                }
            }
        }
    }

    fun disconnectUserFromStreamServer() {
        if (ChatClient.instance().getCurrentUser() == null) {
            // User is not connected
            return
        }

        // flushPersistence = false keeps the offline store across disconnects. Failures are only
        // logged.
        ChatClient.instance().disconnect(flushPersistence = false).enqueue {result ->
            when (result) {
                is Result.Success -> {
                }
                is Result.Failure -> {
                    logError(result.value.toString())
                }
            }
        }
    }

    fun showAndroidChatView(channelID: String, bookclubName: String) {
        val context = Cocos2dxActivity.getContext()
        // Throws if the Cocos2dx context has not been set.
        context.startActivity(StreamChatUIActivity.getIntent(context!!, channelID, bookclubName))
    }

    fun unreadCount(): Int {
        val currentUser = ChatClient.instance().getCurrentUser()
        // Gives 0 when no user is connected.
        return currentUser?.totalUnreadCount ?: 0
    }

    /**
     * Implemented in native code. The consumer receives the Stream token.
     */
    private external fun getToken(successCallback: Consumer<String>)

    companion object {
        // Must match in FirebasePushDeviceGenerator and registerFirebaseToken, or tokens are
        // registered under a provider that is not configured.
        const val pushConfigName = "pushconfig_Firebase"

        // Looks up the name of the current process
        fun getProcessName(context: Context): String? {
            val pid = android.os.Process.myPid()
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // runningAppProcesses can be null, hence the empty list and the reflective fallback.
            for (process in manager.runningAppProcesses ?: emptyList()) {
                if (process.pid == pid) {
                    return process.processName
                }
            }

            try {
                // Hidden ActivityThread API. Any reflection failure falls through to null.
                val activityThread = Class.forName("android.app.ActivityThread")
                val currentProcessName = activityThread.getDeclaredMethod("currentProcessName")
                return currentProcessName.invoke(null) as String
            } catch (ex: Exception) {
            }

            return null
        }

        fun isMainProcess(context: Context): Boolean {
            val processName = getProcessName(context)
            // An unknown name counts as not main, so the chat client is not built.
            return processName != null && processName == context.packageName
        }

        fun onApplicationCreate(context: Context) {
            // Runs asynchronously, so the client may not be built yet when this returns.
            GlobalScope.launch {
                if (!isMainProcess(context)) {
                    return@launch
                }

                // The production key is always used here.
                val apiKey = context.applicationContext.getString(R.string.stream_chat_api_key_prod)
                // Set up the offline plugin factory
                val offlinePluginFactory = StreamOfflinePluginFactory(
                    appContext = context.applicationContext,
                )

                val statePluginFactory = StreamStatePluginFactory(
                    config = StatePluginConfig(
                        backgroundSyncEnabled = true,
                        userPresence = true
                    ),
                    appContext = context
                )

                ChatClient.Builder(apiKey, context.applicationContext).run {
                    withPlugins(offlinePluginFactory, statePluginFactory)
                    uploadAttachmentsNetworkType(UploadAttachmentsNetworkType.NOT_ROAMING)
                    // The app does not prompt for notification permission at launch.
                    notifications(
                        NotificationConfig(
                            pushDeviceGenerators = listOf(
                                FirebasePushDeviceGenerator(
                                    providerName = pushConfigName
                                )
                            ),
                            requestPermissionOnAppLaunch = { false }
                        )
                    )
                    logLevel(ChatLogLevel.NOTHING)
                    build()
                }
            }
        }

        @JvmStatic
        fun registerFirebaseToken(token: String) {
            // If registration throws IllegalStateException, the token is dropped silently.
            try {
                FirebaseMessagingDelegate.registerFirebaseToken(token,
                    pushConfigName
                )
            } catch (ex: IllegalStateException) {
            }
        }
    }
}
