// Stand-in for SendBird Chat's SendBirdException: an error with its message (the numeric code
// is not kept).
package com.sendbird.android;

public class SendBirdException extends Exception {

    /**
     * This stub drops the code argument, so callers cannot read it back, unlike SendBird's
     * SendBirdException, which keeps it for getCode().
     */
    public SendBirdException(String message, int code) {
        super(message);
    }
}
