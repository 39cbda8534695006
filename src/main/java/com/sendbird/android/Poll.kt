/*
 * Models a poll with optional details, parses it from flat JSON with a fallback for each field,
 * writes it back in the same layout, and merges two snapshots of one poll. newInstance reads id
 * and title, lets Details.create read the rest, and, when local caching is on, returns what
 * PollDataSource.upsert gives back. The private serializer pairs toJson with newInstance and turns
 * cache sync off, so byte round trips leave the cache alone. merge asks firstIsNewer whether the
 * base snapshot wins and otherwise fills gaps in the incoming one from the base. The two private
 * extensions read typed values and return null instead of throwing.
 */
package com.sendbird.android

import com.sendbird.android.log.Logger
import com.sendbird.android.shadow.com.google.gson.JsonArray
import com.sendbird.android.shadow.com.google.gson.JsonElement
import com.sendbird.android.shadow.com.google.gson.JsonNull
import com.sendbird.android.shadow.com.google.gson.JsonObject
import com.sendbird.android.shadow.com.google.gson.JsonPrimitive
import java.math.BigDecimal
import java.math.BigInteger

data class Poll(
    val id: Long,
    val title: String,
    val details: Details?,
) {

    data class Details(
        val data: PollData?,
        val voterCount: Long,
        val options: List<PollOption>,
        val createdBy: String?,
        @get:JvmName("isAnonymous") val anonymous: Boolean,
        @get:JvmName("allowsUserSuggestion") val allowUserSuggestion: Boolean,
        @get:JvmName("allowsMultipleVotes") val allowMultipleVotes: Boolean,
        val createdAt: Long,
        val updatedAt: Long,
        val closeAt: Long,
        val status: Status,
        val votedOptionIds: List<Long>?,
    ) {

        companion object {
            /**
             * Holds the same wire names that create reads and toJson writes; it serves only to
             * detect whether any detail field is present.
             */
            private val keys = setOf(
                "data",
                "voter_count",
                "options",
                "created_by",
                "is_anonymous",
                "allow_user_suggestion",
                "allow_multiple_votes",
                "created_at",
                "updated_at",
                "close_at",
                "status",
                "voted_option_ids"
            )

            // Returns null when the object carries none of the detail fields.
            internal fun create(obj: JsonObject): Details? {
                // Key names must match exactly, so an object such as {"id":1,"title":"t"} yields a
                // Poll whose details are null.
                if (obj.keySet().intersect(keys).isEmpty()) return null

                val data = PollData.create(obj.get("data"))
                // A missing or unparsable voter_count becomes -1, the same sentinel used for
                // created_at and updated_at.
                val voterCount = obj.parseValueOrNull<Long>("voter_count") ?: -1L
                // A non-object entry is dropped, and so is any option PollOption.create returns
                // null for; a missing options key, or one holding another JSON type, gives an
                // empty list.
                val options =
                    obj.parseValueOrNull<JsonArray>("options")
                        ?.filter { it.isJsonObject }
                        ?.mapNotNull { PollOption.create(it.asJsonObject) }
                        ?: emptyList()
                // With this fallback, createdBy is never null on parsed details, though the field
                // is declared nullable.
                val createdBy = obj.parseValueOrNull<String>("created_by") ?: "POLL_DETAILS_DEFAULT_CREATED_BY"
                val isAnonymous = obj.parseValueOrNull<Boolean>("is_anonymous") ?: false
                val allowUserSuggestion = obj.parseValueOrNull<Boolean>("allow_user_suggestion") ?: false
                val allowMultipleVotes = obj.parseValueOrNull<Boolean>("allow_multiple_votes") ?: false
                val createdAt = obj.parseValueOrNull<Long>("created_at") ?: -1L
                val updatedAt = obj.parseValueOrNull<Long>("updated_at") ?: -1L
                // close_at falls back to Long.MIN_VALUE, not to the -1 used for the other times.
                val closeAt = obj.parseValueOrNull<Long>("close_at") ?: Long.MIN_VALUE
                // A missing or unrecognised status becomes REMOVED.
                val status = Status.from(obj.parseValueOrNull<String>("status"))
                // Stays null when the key is absent, which merge relies on to keep the base votes;
                // unparsable entries are dropped, so [3,"x",5] gives [3,5].
                val votedOptionIds = obj.parseValueOrNull<JsonArray>("voted_option_ids")
                    ?.mapNotNull { it.toValueOrNull<Long>() }

                return Details(
                    data = data,
                    voterCount = voterCount,
                    options = options,
                    createdBy = createdBy,
                    anonymous = isAnonymous,
                    allowUserSuggestion = allowUserSuggestion,
                    allowMultipleVotes = allowMultipleVotes,
                    createdAt = createdAt,
                    updatedAt = updatedAt,
                    closeAt = closeAt,
                    status = status,
                    votedOptionIds = votedOptionIds
                )
            }
        }
    }

    /**
     * Writes the flat layout that create reads, so newInstance(toJson()) rebuilds an equal poll;
     * with null details only id and title are written, and create then returns null again.
     */
    internal fun toJson(): JsonObject =
        JsonObject().apply {
            addProperty("id", id)
            addProperty("title", title)
            if (details != null) {
                add("data", details.data?.toJson())
                addProperty("voter_count", details.voterCount)
                add("options", JsonArray().apply {
                    details.options.forEach { add(it.toJson()) }
                })
                addProperty("created_by", details.createdBy)
                addProperty("is_anonymous", details.anonymous)
                addProperty("allow_user_suggestion", details.allowUserSuggestion)
                addProperty("allow_multiple_votes", details.allowMultipleVotes)
                addProperty("created_at", details.createdAt)
                addProperty("updated_at", details.updatedAt)
                addProperty("close_at", details.closeAt)
                // Writes the lowercase key, which Status.from reads back without regard to case.
                addProperty("status", details.status.key)
                // Omitting the key for a null list keeps null distinct from an empty list after a
                // round trip, which merge depends on.
                if (details.votedOptionIds != null) {
                    add("voted_option_ids", JsonArray().apply {
                        details.votedOptionIds.forEach { add(it) }
                    })
                }
            }
        }

    /**
     * Changes only the status; a poll without details stays without them.
     */
    internal fun removedInstance(): Poll = copy(details = details?.copy(status = Status.REMOVED))

    fun serialize(): ByteArray = serializer.serialize(this)

    enum class Status(internal val key: String) {
        OPEN("open"),
        CLOSED("closed"),
        REMOVED("removed");

        companion object {
            // Unknown keys fall back to REMOVED.
            @JvmStatic
            internal fun from(key: String?): Status = values().firstOrNull { it.key.equals(key, true) } ?: REMOVED

            /**
             * Uses the same match as from, so a caller can tell a real "removed" key from the
             * fallback.
             */
            internal fun isValidKey(key: String?) = values().any { it.key.equals(key, true) }
        }
    }

    companion object {
        private val serializer =
            object : ByteSerializer<Poll> {
                override fun toJson(instance: Poll): JsonObject = instance.toJson()
                // Cache sync is off so that decoding stored bytes never writes to the cache.
                override fun fromJson(jsonObject: JsonObject): Poll =
                    newInstance(jsonObject, localCacheSync = false)
            }

        @JvmStatic
        internal fun newInstance(obj: JsonObject, localCacheSync: Boolean = true): Poll {
            // A missing id becomes -1 and a missing title the literal placeholder.
            val id = obj.parseValueOrNull<Long>("id") ?: -1L
            val title = obj.parseValueOrNull<String>("title") ?: "DEFAULT_POLL_TITLE"
            val details = Details.create(obj)

            val poll = Poll(id, title, details)

            // The caller gets the value upsert returns, which need not be the object built above.
            return if (localCacheSync && SendBird.isUsingLocalCaching()) {
                PollDataSource.upsert(poll)
            } else {
                poll
            }
        }

        fun buildFromSerializedData(bytes: ByteArray): Poll = serializer.deserialize(bytes) as Poll

        internal fun merge(pollToApply: Poll, basePoll: Poll): Poll {
            // Snapshots of different polls are not merged; the incoming one wins whole.
            if (basePoll.id != pollToApply.id) return pollToApply

            // firstIsNewer returns null when either side lacks details, so only a strictly newer
            // base wins; a tie goes on to merging. Base at 200 and incoming at 150 returns the
            // base.
            if (firstIsNewer(basePoll, pollToApply) == true) return basePoll

            // If the base has no details, the incoming details are used, even when null; if both
            // have details, they are merged; if only the base has them, the base's are kept.
            val details = when {
                basePoll.details == null -> pollToApply.details
                pollToApply.details != null -> {
                    Logger.d("pollToApply: $pollToApply\nbasePoll: $basePoll")
                    // The incoming option list sets the order and membership, so options found
                    // only in the base are dropped. Incoming voters win, except when they are null
                    // or empty and the base has voters: incoming [] with base [u1] keeps [u1].
                    val options = pollToApply.details.options.map { pollToApplyOption ->
                        val baseOption = basePoll.details.options.firstOrNull {
                            it.id == pollToApplyOption.id
                        } ?: pollToApplyOption
                        if (pollToApplyOption.partialVoters == null) {
                            pollToApplyOption.copy(partialVoters = baseOption.partialVoters)
                        } else if (pollToApplyOption.partialVoters.isNullOrEmpty() && baseOption.partialVoters != null) {
                            pollToApplyOption.copy(partialVoters = baseOption.partialVoters)
                        } else {
                            pollToApplyOption
                        }
                    }
                    // A null incoming list means it was not sent, so the base votes are kept; an
                    // empty one means the user's votes were withdrawn.
                    val votedOptionIds = if (pollToApply.details.votedOptionIds == null)
                        basePoll.details.votedOptionIds
                    else
                        pollToApply.details.votedOptionIds
                    pollToApply.details.copy(options = options, votedOptionIds = votedOptionIds)
                }
                else -> basePoll.details
            }

            // The title always comes from the incoming poll, since a newer base returned earlier.
            return Poll(basePoll.id, pollToApply.title, details)
        }

        // Compares the latest of the poll's and its options' update times; null if either side has no details.
        @JvmStatic
        internal fun firstIsNewer(poll: Poll?, anotherPoll: Poll?): Boolean? {
            val details = poll?.details ?: return null
            val anotherDetails = anotherPoll?.details ?: return null

            val latestOption = details.options.maxByOrNull { it.updatedAt }
            val anotherLatestOption = anotherDetails.options.maxByOrNull { it.updatedAt }

            // Example: details at 100 with options peaking at 250 gives 250; the other side at 200
            // with no options gives 200; 250 > 200 yields true.
            return maxOf(details.updatedAt, latestOption?.updatedAt ?: -1L) >
                maxOf(anotherDetails.updatedAt, anotherLatestOption?.updatedAt ?: -1L)
        }
    }
}

// Reads a value of type T under the given key; returns null when it is missing or of another type.
private inline fun <reified T> JsonObject.parseValueOrNull(key: String): T? {
    // Primitives go on to typed conversion, an object or array is cast to T directly, and JsonNull
    // gives null. A failed cast, such as reading a JsonObject as a JsonArray, is logged and
    // becomes null.
    if (!has(key)) return null
    val element: JsonElement = try {
        when (this[key]) {
            is JsonPrimitive -> this[key]
            is JsonObject, is JsonArray -> return this[key] as T
            else -> return null
        }
    } catch (e: Exception) {
        Logger.e(e)
        return null
    }
    return element.toValueOrNull<T>()
}

// Converts the element to T; returns null when the conversion fails.
private inline fun <reified T> JsonElement.toValueOrNull(): T? =
    try {
        // Picks the Gson accessor by T's class; a T not listed here gives null.
        when (T::class) {
            Byte::class -> asByte as T
            Short::class -> asShort as T
            Int::class -> asInt as T
            Long::class -> asLong as T
            Float::class -> asFloat as T
            Double::class -> asDouble as T
            BigDecimal::class -> asBigDecimal as T
            BigInteger::class -> asBigInteger as T
            Char::class -> asCharacter as T
            String::class -> asString as T
            Boolean::class -> asBoolean as T
            JsonObject::class -> asJsonObject as T
            JsonPrimitive::class -> asJsonPrimitive as T
            JsonArray::class -> asJsonArray as T
            JsonNull::class -> asJsonNull as T
            else -> null
        }
    } catch (e: Exception) {
        // Exceptions from the accessors are swallowed without logging, unlike the cast failures in
        // parseValueOrNull.
        null
    }
