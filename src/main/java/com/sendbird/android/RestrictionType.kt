/*
 * Maps server restriction strings to types; from returns null for any string that isn't listed,
 * such as "kicked".
 */
package com.sendbird.android

public enum class RestrictionType(val value: String) {
    MUTED("muted"),
    BANNED("banned");

    companion object {
        @JvmStatic
        fun from(value: String): RestrictionType? {
            return values().firstOrNull { it.value == value }
        }
    }
}
