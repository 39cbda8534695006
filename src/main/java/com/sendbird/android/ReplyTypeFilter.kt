package com.sendbird.android

public enum class ReplyTypeFilter(val value: String) {

    /** Exclude all threaded messages. */
    NONE("none"),

    /** Include all threaded messages. */
    ALL("all"),

    /** Only include messages that have replied in channel. */
    ONLY_REPLY_TO_CHANNEL("only_reply_to_channel");

    companion object {
        @JvmStatic
        fun from(value: String): ReplyTypeFilter {
            // Unknown strings fall back to NONE instead of failing. Matching is exact and
            // case-sensitive.
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
