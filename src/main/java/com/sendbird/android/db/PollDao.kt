/*
 * Declares poll storage: upsert, lookup by pollId, and a clear that returns an Int.
 */
package com.sendbird.android.db

import com.sendbird.android.Poll

internal interface PollDao {
    fun upsert(poll: Poll): Poll

    fun get(pollId: Long): Poll?

    fun clear(): Int
}
