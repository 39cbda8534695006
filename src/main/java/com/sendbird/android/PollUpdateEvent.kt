/*
 * Turns a server JSON object into a poll update event that pairs a poll with its mutation status.
 * The companion's create reads "status" and "id" leniently, so unreadable values become null or -1
 * instead of failing. It logs when either field is unusable and still returns an event. Removals
 * get a poll built from the id alone, and every other status parses the whole object.
 */
package com.sendbird.android

import com.sendbird.android.log.Logger
import com.sendbird.android.shadow.com.google.gson.JsonArray
import com.sendbird.android.shadow.com.google.gson.JsonObject
import com.sendbird.android.shadow.com.google.gson.JsonPrimitive

/**
 * An object that contains [poll] and its associated mutation [status].
 */
public class PollUpdateEvent internal constructor(
    poll: Poll,
    status: Poll.Status,
) {
    /**
     * The updated poll
     */
    public val poll: Poll = poll
    /**
     * The mutation status associated with [poll]
     */
    public val status: Poll.Status = status

    /**
     * @suppress
     */
    override fun toString(): String {
        return "PollUpdateEvent(poll=$poll, status=$status)"
    }

    internal companion object {
        internal fun create(obj: JsonObject): PollUpdateEvent {
            val pollUpdateStatus: Poll.Status
            // Only primitive values are read; objects and arrays are logged and treated as missing.
            val statusString: String? = if (obj.has("status")) {
                try {
                    when (val element = obj.get("status")) {
                        is JsonPrimitive -> try {
                            // A primitive that can't be read as a string becomes null without
                            // being logged.
                            element.asString
                        } catch (e: Exception) {
                            null
                        }
                        is JsonObject, is JsonArray -> element as String
                        else -> null
                    }
                } catch (e: Exception) {
                    Logger.e(e)
                    null
                }
            } else {
                null
            }
            // Absent and unreadable statuses both reach Poll.Status.from as null, so they map to
            // the same status.
            pollUpdateStatus = Poll.Status.from(statusString)

            // A missing or unreadable id falls back to -1; for example, {"id":"abc"} fails asLong,
            // and the read returns null and then -1.
            val pollId: Long = (if (obj.has("id")) {
                try {
                    when (val element = obj.get("id")) {
                        is JsonPrimitive -> try {
                            element.asLong
                        } catch (e: Exception) {
                            null
                        }
                        is JsonObject, is JsonArray -> element as Long
                        else -> null
                    }
                } catch (e: Exception) {
                    Logger.e(e)
                    null
                }
            } else {
                null
            }) ?: -1L

            when {
                // This only logs, so an unknown status key or an id of -1 still produces an event
                // for callers.
                !Poll.Status.isValidKey(statusString) || pollId == -1L -> {
                    Logger.e("malformed data from server:$obj")
                }
                else -> Unit
            }

            // For REMOVED, only pollId is kept, with an empty string and null filling the other
            // constructor arguments.
            val pollUpdate = when (pollUpdateStatus) {
                // This doesn't have [Poll] type data except its id
                Poll.Status.REMOVED -> Poll(pollId, "", null)
                else -> Poll.newInstance(obj)
            }

            return PollUpdateEvent(pollUpdate, pollUpdateStatus)
        }
    }
}
