/*
 * Carries, as a Traceable context for message events, the CollectionEventSource that caused an
 * event together with one sending status. Both values are fixed at construction and only read back
 * through getters; the trace name and toString reflect the source alone, so contexts differing
 * only in status print identically.
 */
package com.sendbird.android.handlers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sendbird.android.BaseMessage;

public class MessageContext implements Traceable {

    @NonNull
    private final CollectionEventSource collectionEventSource;

    /**
     * One status covers the whole context and is returned by getMessagesSendingStatus.
     */
    @NonNull
    private final BaseMessage.SendingStatus sendingStatus;

    public MessageContext(@NonNull CollectionEventSource collectionEventSource, @NonNull BaseMessage.SendingStatus sendingStatus) {
        this.collectionEventSource = collectionEventSource;
        this.sendingStatus = sendingStatus;
    }

    @NonNull
    public CollectionEventSource getCollectionEventSource() {
        return collectionEventSource;
    }

    @Nullable
    @Override
    public String getTraceName() {
        return collectionEventSource.name();
    }

    @NonNull
    public BaseMessage.SendingStatus getMessagesSendingStatus() {
        return sendingStatus;
    }

    @NonNull
    @Override
    public String toString() {
        return "MessageContext{" +
                "source=" + collectionEventSource +
                "}";
    }
}
