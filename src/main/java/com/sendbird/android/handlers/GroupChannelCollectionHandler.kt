package com.sendbird.android.handlers

import com.sendbird.android.GroupChannel

/**
 * Receives change events from a GroupChannelCollection. Deletion events carry only channel URLs,
 * not GroupChannel objects, so handlers must match removed entries by URL.
 */
internal interface GroupChannelCollectionHandler {
    /**
     * This is type of Event will be triggered when channels are inserted to the [GroupChannelCollection].
     *
     * @param context The context of the events.
     * @param channels The list of channels that have been inserted.
     */
    fun onChannelsAdded(context: GroupChannelContext, channels: List<GroupChannel>)

    /**
     * This is type of Event will be triggered when channels in the [GroupChannelCollection] are updated.
     *
     * @param context The context of the events.
     * @param channels The list of channels that have been updated.
     */
    fun onChannelsUpdated(context: GroupChannelContext, channels: List<GroupChannel>)

    /**
     * This is type of Event will be triggered when channels in the [GroupChannelCollection] are deleted.
     *
     * @param context The context of the events.
     * @param channelUrls The list of deleted channel urls.
     */
    fun onChannelsDeleted(context: GroupChannelContext, channelUrls: List<String>)
}
