/*
 * Null-aware equality: the same reference, including two nulls, is equal; a null a is unequal;
 * otherwise a.equals(b) decides.
 */
@file:JvmName("EqualsUtil")

package com.sendbird.android

fun equals(a: Any?, b: Any?): Boolean {
    return if (a === b) {
        true
    } else if (a == null) {
        false
    } else {
        a == b
    }
}
