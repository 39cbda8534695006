// Stand-in for SendBird Chat's BaseMessage: a message's ids, channel, time and sending status.
package com.sendbird.android;

public abstract class BaseMessage {

    public enum SendingStatus { NONE, PENDING, FAILED, SUCCEEDED, CANCELED }

    private final long messageId;
    private final String requestId;
    private final long createdAt = System.currentTimeMillis();
    volatile SendingStatus sendingStatus = SendingStatus.PENDING;

    BaseMessage(long messageId) {
        this.messageId = messageId;
        this.requestId = String.valueOf(messageId);
    }

    public long getMessageId() {
        return messageId;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public SendingStatus getSendingStatus() {
        return sendingStatus;
    }

    public abstract String getMessage();
}
