/*
 * Stores polls in an SQLite table, one row per poll ID with its serialized form, creation time and
 * a latest-update timestamp. upsert tries an insert first and, when that throws an SQLException,
 * merges the incoming poll with the stored row inside a transaction, guarding the write with the
 * update timestamp. Reads rebuild a Poll from the serialized column and skip rows flagged deleted
 * unless asked otherwise.
 */
package com.sendbird.android

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import com.sendbird.android.db.PollDao
import com.sendbird.android.log.Logger
import com.sendbird.android.log.Tag
import kotlin.math.max

internal class PollDaoImpl(
    writer: SQLiteDatabase,
    reader: SQLiteDatabase
) : ContentProvider<Poll>(writer, reader), PollDao {

    override fun cursorToEntity(cursor: Cursor): Poll {
        val data = cursor.getBlob(cursor.getColumnIndex("serialized_data"))
        return Poll.buildFromSerializedData(data)
    }

    /**
     * A poll without details writes only its ID and title, leaving serialized_data, created_at and
     * updated_at out of the values.
     */
    override fun toContentValues(entity: Poll): ContentValues {
        val contentValues = ContentValues()

        contentValues.put("poll_id", entity.id)
        contentValues.put("title", entity.title)

        entity.details?.also { details ->
            contentValues.put("serialized_data", entity.serialize())
            contentValues.put("created_at", details.createdAt)

            val pollUpdatedAt = details.updatedAt
            // updated_at holds the newest of the poll's and its options' update times: a poll at
            // 100 with options at 150 and 90 stores 150, and with no options -1 is compared, so
            // the poll's own time wins.
            val optionUpdatedAt = details.options.maxByOrNull { it.updatedAt }?.updatedAt ?: -1L
            contentValues.put("updated_at", max(pollUpdatedAt, optionUpdatedAt))
        }

        return contentValues
    }

    override fun clear(): Int {
        Logger.dt(Tag.DB, ">> PollDaoImpl::clear()")
        return delete("sendbird_poll_table", null, null)
    }

    override fun upsert(entity: Poll): Poll {
        Logger.dt(Tag.DB, ">> PollDaoImpl::upsert(): $entity")

        return try {
            // Any SQLException from the insert, not only one caused by an existing row, sends the
            // poll to update.
            insertOrThrow("sendbird_poll_table", toContentValues(entity))
            entity
        } catch (e: SQLException) {
            update(entity)
        }
    }

    private fun update(entity: Poll): Poll {
        Logger.dt(Tag.DB, ">> PollDaoImpl::update(): $entity")

        try {
            writer.beginTransaction()
            val pollUpdatedAt = entity.details?.let {
                val optionUpdatedAt = it.options.maxByOrNull { option ->
                    option.updatedAt
                }?.updatedAt ?: -1L

                max(it.updatedAt, optionUpdatedAt)
            } ?: -1L

            // The stored row is read even when it is flagged deleted; if no row exists, the
            // incoming poll is returned unchanged, nothing is written and the transaction ends
            // without being marked successful.
            val poll = get(entity.id, true) ?: return entity
            val mergedPoll = Poll.merge(entity, poll)
            val values = toContentValues(mergedPoll)

            // With a known update time the row is only overwritten if its stored updated_at is not
            // newer: an incoming 150 against a stored 200 changes no rows, yet the merged poll is
            // still returned; with -1 or 0 the row is replaced unconditionally.
            if (pollUpdatedAt > 0) {
                super.update(
                    "sendbird_poll_table", values, "poll_id = ? AND updated_at <= ?",
                    arrayOf(entity.id.toString(), pollUpdatedAt.toString())
                )
            } else {
                super.update("sendbird_poll_table", values, "poll_id = ?", arrayOf(entity.id.toString()))
            }

            writer.setTransactionSuccessful()

            Logger.dt(Tag.DB, "mergedPoll: $mergedPoll")
            return mergedPoll
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, and rolls back
            // otherwise.
            writer.endTransaction()
        }
    }

    override fun get(pollId: Long): Poll? {
        return get(pollId, false)
    }

    private fun get(pollId: Long, includeDeleted: Boolean): Poll? {
        Logger.dt(Tag.DB, ">> PollDaoImpl::get(). pollId: $pollId, includeDeleted: $includeDeleted")

        val whereClause: String
        val whereArgs: Array<String>

        if (includeDeleted) {
            whereClause = "poll_id = ?"
            whereArgs = arrayOf(pollId.toString())
        } else {
            // Deleted polls are hidden by requiring the deleted column to equal 0.
            whereClause = "poll_id = ? AND deleted = ?"
            whereArgs = arrayOf(pollId.toString(), "0")
        }

        var cursor: Cursor? = null
        try {
            cursor = query("sendbird_poll_table", POLL_COLUMNS_SERIALIZE, whereClause, whereArgs, null)
            if (cursor == null || cursor.count == 0) return null

            // Only the first matching row is read.
            cursor.moveToFirst()
            return cursorToEntity(cursor)
        } finally {
            if (cursor != null && !cursor.isClosed) cursor.close()
        }
    }

    companion object {
        private val POLL_COLUMNS_SERIALIZE = arrayOf(
            "poll_id",
            "title",
            "serialized_data",
        )
    }
}
