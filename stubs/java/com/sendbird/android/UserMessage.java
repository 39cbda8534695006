// Stand-in for SendBird Chat's UserMessage: a text message and who sent it.
package com.sendbird.android;

public class UserMessage extends BaseMessage {

    private final String message;
    private final User sender;

    UserMessage(long messageId, String message, User sender) {
        super(messageId);
        this.message = message;
        this.sender = sender;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public User getSender() {
        return sender;
    }
}
