/*
 * Finishes a message send for a subclass that supplies onFinished, which every entry point posts
 * to the UI thread through SendBird.runOnUIThread. Before that, onFailed, onSucceededFromApi and
 * onPendingCreated do local storage work through MessageDataSource. That work runs on one
 * single-thread executor shared by all instances, so the tasks run one at a time in submission
 * order. onSucceeded skips the executor and posts straight to the UI thread.
 */
package com.sendbird.android

import com.sendbird.android.BaseChannel.ChannelType
import com.sendbird.android.log.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal abstract class InternalHandler<T : BaseMessage>(private val channelType: ChannelType) {
    companion object {
        /**
         * It lives in the companion object, so handlers of every message type share this one
         * worker thread.
         */
        private var internalHandlerExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    }

    abstract fun onFinished(message: T?, e: SendBirdException?)

    private fun onFinishedOnUI(message: T?, e: SendBirdException?) {
        SendBird.runOnUIThread(object : Runnable {
            override fun run() {
                onFinished(message, e)
            }
        })
    }

    fun onFailed(pendingMessage: T?, failedMessage: T?, e: SendBirdException) {
        Logger.d("pendingMessage: ${pendingMessage?.requestId}, failedMessage: ${failedMessage?.requestId}")
        // With no failed message there is nothing to store or check, so the callback is posted at
        // once with a null message.
        if (failedMessage == null) {
            onFinishedOnUI(failedMessage, e)
            return
        }

        Logger.d("failedMessage status: ${failedMessage.sendingStatus}")
        internalHandlerExecutor.submit(object : Runnable {
            override fun run() {
                when (failedMessage.sendingStatus) {
                    BaseMessage.SendingStatus.FAILED -> {
                        Logger.d("useCaching: ${SendBird.isUsingLocalCaching()}, channelType: $channelType, isAutoResendable: ${failedMessage.isAutoResendable}")
                        // When local caching is on, a failed group-channel message that allows
                        // auto-resend is handed to MessageAutoResender only if not already
                        // registered. The pending message, not the failed one, is registered, and
                        // nothing is written to storage on this path.
                        if (SendBird.isUsingLocalCaching() && channelType == ChannelType.GROUP && failedMessage.isAutoResendable) {
                            if (!failedMessage.isAutoResendRegistered) {
                                pendingMessage?.let {
                                    val isAutoResendRegistered = MessageAutoResender.register(it)
                                    Logger.d("autoResendRegistered: $isAutoResendRegistered")
                                }
                            }
                            onFinishedOnUI(failedMessage, e)
                            return
                        }
                        // Otherwise the auto-resend flag is cleared, and group-channel messages
                        // are saved with their FAILED status.
                        failedMessage.isAutoResendRegistered = false
                        if (channelType == ChannelType.GROUP) {
                            MessageDataSource.getInstance().upsert(failedMessage)
                        }
                        onFinishedOnUI(failedMessage, e)
                        return
                    }
                    // Canceled messages are removed from local storage, and any status other than
                    // FAILED ends with the callback below.
                    BaseMessage.SendingStatus.CANCELED -> {
                        MessageDataSource.getInstance().deleteLocalMessage(failedMessage, true)
                    }
                    else -> {
                    }
                }
                onFinishedOnUI(failedMessage, e)
            }
        })
    }

    fun onSucceeded(message: T?) {
        onFinishedOnUI(message, null)
    }

    fun onSucceededFromApi(message: T?) {
        internalHandlerExecutor.submit(object : Runnable {
            override fun run() {
                if (message != null) {
                    MessageDataSource.getInstance().upsert(message)
                }
                onFinishedOnUI(message, null)
            }
        })
    }

    /**
     * Stores the message in the background only when it is PENDING and not yet registered for
     * auto-resend; anything else is ignored.
     */
    fun onPendingCreated(pendingMessage: BaseMessage) {
        if (pendingMessage.sendingStatus == BaseMessage.SendingStatus.PENDING && !pendingMessage.isAutoResendRegistered) {
            internalHandlerExecutor.submit(object : Runnable {
                override fun run() {
                    MessageDataSource.getInstance().upsert(pendingMessage)
                }
            })
        }
    }
}
