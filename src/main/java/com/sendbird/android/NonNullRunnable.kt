package com.sendbird.android

/**
 * Callback invoked with a non-null value of type [T].
 */
interface NonNullRunnable<T> {
    fun run(data: T)
}
