// Stand-in for SendBird Chat's CollectionEventSource: where a collection's change came from.
package com.sendbird.android.handlers;

public enum CollectionEventSource {
    CHANNEL_CHANGELOG,
    MESSAGE_CHANGELOG,
    EVENT_MESSAGE_SENT,
}
