/*
 * Records one step of a message upsert: the message that was replaced, if any, the message stored
 * in its place and the kind of transition. Equality and hashCode cover all three fields, with a
 * null deletedMessage hashing as 0, and toString shows each message's request ID and sending
 * status.
 */
package com.sendbird.android

internal class MessageUpsertResult(
    val deletedMessage: BaseMessage?,
    val upsertedMessage: BaseMessage,
    val type: UpsertType
) {

    override fun toString(): String {
        return "[$type] ${deletedMessage?.requestId}[${deletedMessage?.sendingStatus}]" +
            " -> ${upsertedMessage.requestId}[${upsertedMessage.sendingStatus}]"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageUpsertResult) return false

        if (deletedMessage != other.deletedMessage) return false
        if (upsertedMessage != other.upsertedMessage) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = deletedMessage?.hashCode() ?: 0
        result = 31 * result + upsertedMessage.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    enum class UpsertType {
        PENDING_CREATED,
        PENDING_TO_FAILED,
        PENDING_TO_SUCCEEDED,
        FAILED_TO_SUCCEEDED,
        FAILED_TO_PENDING,
        NOTHING,
    }
}
