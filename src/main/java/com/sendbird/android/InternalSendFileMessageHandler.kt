/*
 * Adapts the untyped external handler given to a file-message send or copy into the
 * InternalHandler callback. The handler's runtime type picks the route. BaseSendFileMessageHandler
 * gets onSent, and CopyFileMessageHandler gets onCopied. The two progress handler types also get
 * upload progress. A handler of any other type, or null, gets no calls.
 */
package com.sendbird.android

import android.util.Log
import com.sendbird.android.BaseChannel.BaseSendFileMessageHandler
import com.sendbird.android.BaseChannel.ChannelType
import com.sendbird.android.BaseChannel.CopyFileMessageHandler
import com.sendbird.android.BaseChannel.SendFileMessageWithProgressHandler
import com.sendbird.android.BaseChannel.SendFileMessagesWithProgressHandler
import com.sendbird.android.log.Logger

internal class InternalSendFileMessageHandler(channelType: ChannelType, private val externalHandler: Any?) : InternalHandler<FileMessage>(channelType) {
    override fun onFinished(message: FileMessage?, e: SendBirdException?) {
        Logger.d(
            "e: ${Log.getStackTraceString(e)}, message requestId: ${message?.requestId}, messageId: ${message?.messageId}" +
                ", externalHandler: $externalHandler"
        )
        if (externalHandler is BaseSendFileMessageHandler) {
            externalHandler.onSent(message, e)
        } else if (externalHandler is CopyFileMessageHandler) {
            externalHandler.onCopied(message, e)
        }
    }

    /**
     * True only for the two handler types that onProgress forwards to; for any other handler,
     * onProgress only logs.
     */
    val supportProgress: Boolean
        get() {
            return (
                externalHandler is SendFileMessageWithProgressHandler ||
                    externalHandler is SendFileMessagesWithProgressHandler
                )
        }

    fun onProgress(
        reqId: String?,
        bytesSent: Int,
        totalBytesSent: Int,
        totalBytesToSend: Int
    ) {
        Logger.d("reqId: $reqId, bytesSent: $bytesSent, totalBytesSent: $totalBytesSent, totalBytesToSend: $totalBytesToSend")
        // Only the multi-file handler receives reqId, which tells it which request the byte counts
        // belong to. The single-file handler gets just the three counts.
        if (externalHandler is SendFileMessageWithProgressHandler) {
            externalHandler.onProgress(bytesSent, totalBytesSent, totalBytesToSend)
        } else if (externalHandler is SendFileMessagesWithProgressHandler) {
            externalHandler.onProgress(reqId, bytesSent, totalBytesSent, totalBytesToSend)
        }
    }
}
