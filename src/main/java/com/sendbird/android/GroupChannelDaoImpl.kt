/*
 * Maps GroupChannel objects to rows of the sendbird_channel_table SQLite table and back, and
 * offers insert, update, delete and read operations over that table. Writes go through the writer
 * database and reads through the reader. Both are passed to the ContentProvider base, whose
 * upsert, update, delete and query helpers run the SQL. Each row stores the whole channel as a
 * serialized blob, copies of single fields as separate columns, and the synced message range as
 * three columns. Reading rebuilds the channel from the blob and reattaches that range, while batch
 * methods wrap their per-channel calls in one writer transaction.
 */
package com.sendbird.android

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.sendbird.android.db.GroupChannelDao
import com.sendbird.android.log.Logger
import com.sendbird.android.log.Tag

internal class GroupChannelDaoImpl(writer: SQLiteDatabase,
                                   reader: SQLiteDatabase) : ContentProvider<GroupChannel>(writer, reader), GroupChannelDao {
    /**
     * The cursor must sit on a row that has the columns in CHANNEL_COLUMNS_SERIALIZE. Returns null
     * when the blob does not decode to a GroupChannel, either because it gives null or because it
     * gives another BaseChannel subtype.
     */
    override fun cursorToEntity(cursor: Cursor): GroupChannel? {
        val baseChannel: BaseChannel? =
                BaseChannel.buildFromSerializedData(cursor.getBlob(cursor.getColumnIndex("serialized_data")))
        val groupChannel: GroupChannel? = baseChannel as? GroupChannel

        // Range
        val oldest: Long = cursor.getLong(cursor.getColumnIndex("synced_range_oldest"))
        // An oldest value of 0 is what toContentValues writes when the channel had no message
        // chunk, so only positive values restore one; e.g. oldest 1000, latest 2000 and prev_done
        // 1 give MessageChunk(1000, 2000, true).
        if (oldest > 0) {
            val latest: Long = cursor.getLong(cursor.getColumnIndex("synced_range_latest"))
            val prevDone: Boolean =
                    cursor.getInt(cursor.getColumnIndex("synced_range_prev_done")) == 1
            groupChannel?.updateMessageChunk(MessageChunk(oldest, latest, prevDone))
        }
        groupChannel?.setDirty(true)

        return groupChannel
    }

    /**
     * Booleans are stored as 1 or 0. Besides the blob, it writes the columns getOrderBy sorts on
     * (last_message_ts, created_at, channel_name) as plain values.
     */
    override fun toContentValues(channel: GroupChannel): ContentValues = ContentValues().apply {
        put("channel_url", channel.url)
        put("created_at", channel.createdAt)
        put("has_last_message", if (channel.lastMessage != null) 1 else 0)
        put("is_frozen", if (channel.isFrozen) 1 else 0)
        put("is_super", if (channel.isSuper) 1 else 0)
        put("is_broadcast", if (channel.isBroadcast) 1 else 0)
        put("is_public", if (channel.isPublic) 1 else 0)
        put("custom_type", channel.customType)
        put("member_count", channel.memberCount)
        put("member_state", channel.myMemberState.value)
        put("channel_name", channel.name)
        // A channel with no last message uses its creation time instead; e.g. created_at 500 with
        // no message stores 500, so it sorts as if its last activity were at 500.
        put("last_message_ts", channel.lastMessage?.createdAt ?: channel.createdAt)
        put("serialized_data", channel.serialize())

        // MessageChunk
        put("synced_range_oldest", channel.messageChunk?.oldestTs ?: 0L)
        put("synced_range_latest", channel.messageChunk?.latestTs ?: 0L)
        put("synced_range_prev_done", if (channel.messageChunk?.prevSyncDone == true) 1 else 0)
    }

    override fun clear() {
        Logger.dt(Tag.DB, ">> clear")
        super.delete("sendbird_channel_table", null, null)
    }

    override fun upsert(channel: GroupChannel): Long {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::upsert() [${channel.url}]")
        return super.upsert("sendbird_channel_table", toContentValues(channel))
    }

    /**
     * Only the row whose channel_url matches is changed; if no row is stored for that URL, nothing
     * is written.
     */
    override fun update(channel: GroupChannel): Long {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::update() [${channel.url}]")
        return super.update(
            "sendbird_channel_table",
            toContentValues(channel),
            "channel_url = ?",
            arrayOf(channel.url)
        )
    }

    /**
     * Returns false only for an empty collection, without opening a transaction. Null elements are
     * skipped. If any upsert throws, the finally ends the transaction without marking it
     * successful, so the earlier upserts in the batch roll back and the exception propagates.
     */
    override fun upsertAll(channels: Collection<GroupChannel>): Boolean {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::upsertAll(). channels: ${channels.size}")
        if (channels.isEmpty()) {
            return false
        }
        writer.beginTransaction()
        try {
            channels.filterNotNull().forEach {
                upsert(it)
            }
            writer.setTransactionSuccessful()
        } finally {
            writer.endTransaction()
        }
        return true
    }

    /**
     * Limit "1" with getOrderBy's clause yields only the first channel in that ordering. Returns
     * null when there is no cursor or no row, and use closes the cursor on the early return too.
     */
    override fun getLatestChannel(order: GroupChannelListQuery.Order): GroupChannel? {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::getLatestChannel(). order: $order")
        val cursor = query(
            "sendbird_channel_table",
            CHANNEL_COLUMNS_SERIALIZE,
            null,
            null,
            getOrderBy(order),
            "1"
        ) ?: return null
        return cursor.use {
            if (it.count == 0) {
                return null
            }

            it.moveToFirst()
            cursorToEntity(it)
        }
    }

    /**
     * Deletes URL by URL inside one writer transaction and sums the per-URL counts. A repeated URL
     * finds no row the second time, so ["a", "a"] with one stored row returns 1. An empty list
     * returns 0 without a transaction.
     */
    override fun deleteAll(channelUrls: List<String>): Int {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::deleteAll(), size=${channelUrls.size}")
        if (channelUrls.isEmpty()) {
            return 0
        }
        var count = 0
        try {
            writer.beginTransaction()
            channelUrls.forEach {
                count += delete(it)
            }
            writer.setTransactionSuccessful()
        } finally {
            writer.endTransaction()
        }
        return count
    }

    override fun delete(channelUrl: String): Int {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::delete(), channelUrl=$channelUrl")
        return super.delete("sendbird_channel_table", "channel_url = ?", arrayOf(channelUrl))
    }

    /**
     * There is no ORDER BY, so rows come back in SQLite's order. On the early empty returns,
     * setTransactionSuccessful is not reached, but the finally still ends the reader transaction.
     * Rows whose blob is not a GroupChannel are left out.
     */
    override fun fetchAll(): List<GroupChannel> {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::fetchAll()")
        val channels = mutableListOf<GroupChannel>()
        try {
            reader.beginTransaction()
            val c: Cursor = query(
                "sendbird_channel_table",
                CHANNEL_COLUMNS_SERIALIZE,
                null,
                null,
                null
            ) ?: return emptyList()
            c.use {
                if (it.count == 0) {
                    return emptyList()
                }
                it.moveToFirst()
                while (!it.isAfterLast) {
                    val entity: GroupChannel? = cursorToEntity(it)
                    if (entity != null) {
                        channels.add(entity)
                    }
                    it.moveToNext()
                }
            }
            reader.setTransactionSuccessful()
        } finally {
            reader.endTransaction()
        }
        return channels
    }
}
