// Stand-in for SendBird Chat's GroupChannelListQuery: only its orders, each with its direction.
package com.sendbird.android;

public class GroupChannelListQuery {

    public enum Order {
        CHRONOLOGICAL(SortOrder.DESC),
        LATEST_LAST_MESSAGE(SortOrder.DESC),
        CHANNEL_NAME_ALPHABETICAL(SortOrder.ASC),
        METADATA_VALUE_ALPHABETICAL(SortOrder.ASC);

        private final SortOrder channelSortOrder;

        Order(SortOrder channelSortOrder) {
            this.channelSortOrder = channelSortOrder;
        }

        public SortOrder getChannelSortOrder() {
            return channelSortOrder;
        }
    }
}
