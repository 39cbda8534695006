// Stand-in for SendBird Chat's UserMessageParams: the text of a message to send.
package com.sendbird.android;

public class UserMessageParams {

    private String message;

    public UserMessageParams(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
