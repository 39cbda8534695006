/*
 * Maps each channel list order to the prefs key names ChannelSyncManager uses for page tokens,
 * changelog tokens and synced URL sets. Only LATEST_LAST_MESSAGE and CHANNEL_NAME_ALPHABETICAL get
 * their own keys.
 */
@file:JvmName("ChannelSyncManagerKt")

package com.sendbird.android

import com.sendbird.android.GroupChannelListQuery.Order

/**
 * Every other order, including CHRONOLOGICAL and METADATA_VALUE_ALPHABETICAL, shares the
 * chronological key, as in the two functions below.
 */
internal fun GroupChannelListQuery.Order.toLastChannelSyncedTokenKey(): String {
    return when(this) {
        Order.LATEST_LAST_MESSAGE -> "KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_LASTMESSAGE"
        Order.CHANNEL_NAME_ALPHABETICAL -> "KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_ALPHABETICAL"
        else -> "KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_CHRONOLOGICAL"
    }
}

internal fun GroupChannelListQuery.Order.toLastChannelChangeLogsSyncTokenKey(): String {
    return when(this) {
        Order.LATEST_LAST_MESSAGE -> "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_LASTMESSAGE"
        Order.CHANNEL_NAME_ALPHABETICAL -> "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_ALPHABETICAL"
        else -> "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_CHRONOLOGICAL"
    }
}

internal fun GroupChannelListQuery.Order.toSyncedChannelUrlsKey(): String {
    return when(this) {
        Order.LATEST_LAST_MESSAGE -> "KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE"
        Order.CHANNEL_NAME_ALPHABETICAL -> "KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL"
        else -> "KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL"
    }
}
