/*
 * Wraps one CollectionEventSource as a Traceable context for group channel events. The source is
 * fixed at construction; the trace name and toString are both derived from it alone.
 */
package com.sendbird.android.handlers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class GroupChannelContext implements Traceable {
    @NonNull
    private final CollectionEventSource collectionEventSource;

    public GroupChannelContext(@NonNull CollectionEventSource collectionEventSource) {
        this.collectionEventSource = collectionEventSource;
    }

    @NonNull
    public CollectionEventSource getCollectionEventSource() {
        return collectionEventSource;
    }

    @Nullable
    @Override
    public String getTraceName() {
        // The trace label is the source's name() result.
        return collectionEventSource.name();
    }

    @NonNull
    @Override
    public String toString() {
        return "GroupChannelContext{" +
                "source=" + collectionEventSource +
                "}";
    }
}
