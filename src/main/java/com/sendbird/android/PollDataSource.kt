/*
 * Stores polls through the PollDao from the shared database, running every read and write as a job
 * via addDBJob or addDBJobForced. Polls arrive from messages and from update and vote events, and
 * each event is checked against the stored row before anything is written.
 */
package com.sendbird.android

import com.sendbird.android.db.PollDao
import com.sendbird.android.log.Logger

internal object PollDataSource : BaseDataSource<PollDao>() {
    override fun getDao(): PollDao {
        return DB.getDB().pollDao
    }

    /**
     * Nothing is held in memory here, so only clearDb has state to drop.
     */
    override fun clearMemoryCache() {}
    override fun clearDb(): Boolean {
        Logger.d(">> PollDataSource::clearAll()")
        val result = addDBJobForced(
            { dao: PollDao ->
                dao.clear()
                true
            },
            true,
            true
        )
        return result
    }

    fun upsertPollFrom(message: BaseMessage): Poll? {
        Logger.d(">> PollDataSource::upsertPollFrom(). messageId:${message.messageId}, requestId: ${message.requestId}")
        // Non-user messages return null, and so do user messages with no poll.
        if (message !is UserMessage) return null

        return message.poll?.let {
            upsert(it)
        }
    }

    fun upsert(poll: Poll): Poll {
        Logger.d(">> PollDataSource::upsert()=%s", poll)
        return addDBJob({ it.upsert(poll) }, poll)
    }

    fun get(pollId: Long): Poll? {
        Logger.d(">> PollDataSource::get(). pollId:$pollId")
        return addDBJob({ it.get(pollId) }, null)
    }

    fun updatePollUpdateEvent(event: PollUpdateEvent): Poll? {
        Logger.d(">> PollDataSource::updatePollUpdateEvent(): $event")
        return addDBJob({ dao: PollDao ->
            val cachedPoll = dao.get(event.poll.id)
            when {
                // Events for a poll that isn't stored are dropped rather than inserted.
                cachedPoll == null -> null
                event.status == Poll.Status.REMOVED -> {
                    dao.upsert(cachedPoll.removedInstance())
                }

                // A stored poll newer than the event is kept. A null result from firstIsNewer
                // falls through to the upsert.
                Poll.firstIsNewer(cachedPoll, event.poll) == true -> cachedPoll
                else -> dao.upsert(event.poll)
            }
        }, null)
    }

    fun updatePollVoteEvent(event: PollVoteEvent): Poll? {
        Logger.d(">> PollDataSource::updatePollVoteEvent(): $event")
        return addDBJob({ dao: PollDao ->
            val cachedPoll = dao.get(event.pollId)
            when {
                cachedPoll == null -> null
                // Without details there are no options to apply the vote to, so the stored poll is
                // returned unchanged.
                cachedPoll.details == null -> {
                    Logger.w("cached poll detail is empty")
                    cachedPoll
                }

                else -> {
                    // `or` does not short-circuit, so the vote is applied to every option
                    cachedPoll.details.options.fold(false) { acc, option ->
                        acc or option.applyVoteEvent(event)
                    }.let { isUpdated ->
                        if (isUpdated) dao.upsert(cachedPoll)
                        else cachedPoll
                    }
                }
            }
        }, null)
    }
}
