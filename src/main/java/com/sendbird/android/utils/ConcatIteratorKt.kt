@file:JvmName("ConcatIteratorKt")

package com.sendbird.android.utils

/**
 * Iterates over all elements of [i1], then over all elements of [i2].
 */
internal fun <T> concatIterators(i1: Collection<T>, i2: Collection<T>): Iterable<T> = Iterable {
    // Lazy: both collections are read during iteration, not copied up front.
    iterator {
        yieldAll(i1)
        yieldAll(i2)
    }
}
