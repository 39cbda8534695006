// Stand-in for SendBird Chat's BaseChannel: a channel's URL, name and messages, kept in memory.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChannel {

    public interface SendUserMessageHandler {
        void onSent(UserMessage userMessage, SendBirdException e);
    }

    private static long lastMessageId = 0;

    private final String url;
    String name;
    private final List<BaseMessage> messages = new ArrayList<>();

    BaseChannel(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public synchronized String getName() {
        return name;
    }

    public synchronized List<BaseMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    /** The message is sent by the current user, and is returned while pending. */
    public UserMessage sendUserMessage(UserMessageParams params, SendUserMessageHandler handler) {
        User sender = SendBird.getCurrentUser();
        UserMessage message;
        synchronized (BaseChannel.class) {
            message = new UserMessage(++lastMessageId, params.getMessage(), sender);
        }
        if (sender == null) {
            message.sendingStatus = BaseMessage.SendingStatus.FAILED;
            SendBird.runOnUIThread(() -> handler.onSent(message, new SendBirdException("Connection must be made.", 800101)));
            return message;
        }
        synchronized (this) {
            messages.add(message);
        }
        // Here sending always succeeds on the UI thread with no server involved, while SendBird
        // sends the message to its server and can report a failure from there.
        SendBird.runOnUIThread(() -> {
            message.sendingStatus = BaseMessage.SendingStatus.SUCCEEDED;
            handler.onSent(message, null);
        });
        return message;
    }
}
