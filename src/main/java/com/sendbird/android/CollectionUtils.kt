/*
 * copiedListOrNull gives a new ArrayList with the same elements, or null for null input.
 */
@file:JvmName("CollectionUtils")

package com.sendbird.android

fun <T> copiedListOrNull(original: Collection<T>?): List<T>? {
    return if (original == null) {
        null
    } else {
        ArrayList(original)
    }
}

fun <T> toCSV(collection: Collection<T>): String {
    // Nulls are dropped: [a, null, b] gives "a,b".
    return collection.filterNotNull().joinToString(",")
}
