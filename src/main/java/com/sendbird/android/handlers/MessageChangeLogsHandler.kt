package com.sendbird.android.handlers

import com.sendbird.android.BaseMessage
import com.sendbird.android.SendBirdException

/**
 * Interface definition for a callback to be invoked regarding log results
 *
 */
internal interface MessageChangeLogsHandler {
    /**
     * Got log results.
     *
     * @param messages List of [BaseMessage] objects
     * @param deletedMessageIds List of deleted message ids
     * @param nextToken nextToken
     */
    fun onResult(messages: List<BaseMessage>, deletedMessageIds: List<Long>, nextToken: String)

    /**
     * Got an error.
     *
     * @param e The error that occurred while processing logs.
     */
    fun onError(e: SendBirdException)
}
