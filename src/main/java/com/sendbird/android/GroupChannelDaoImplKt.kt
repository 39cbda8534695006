/*
 * Holds the column list that cursorToEntity reads from the channel table, and getOrderBy, which
 * turns a channel list order into an SQL ORDER BY clause.
 */
@file:JvmName("GroupChannelDaoImplKt")

package com.sendbird.android

internal val CHANNEL_COLUMNS_SERIALIZE: Array<String> = arrayOf(
    "synced_range_oldest",
    "synced_range_latest",
    "synced_range_prev_done",
    "serialized_data"
)

/**
 * The direction is the enum name of channelSortOrder. For example, if that name is DESC,
 * CHANNEL_NAME_ALPHABETICAL gives "channel_name DESC". Orders not listed fall back to
 * last_message_ts.
 */
internal fun getOrderBy(order: GroupChannelListQuery.Order): String {
    val orderBy: String = when (order) {
        GroupChannelListQuery.Order.LATEST_LAST_MESSAGE -> "last_message_ts ${order.channelSortOrder.name}"
        GroupChannelListQuery.Order.CHRONOLOGICAL -> "created_at ${order.channelSortOrder.name}"
        GroupChannelListQuery.Order.CHANNEL_NAME_ALPHABETICAL -> "channel_name ${order.channelSortOrder.name}"
        else -> "last_message_ts ${order.channelSortOrder.name}"
    }
    return orderBy
}
