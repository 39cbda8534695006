/*
 * Declares one method, getTraceName, through which an implementer supplies a String name.
 */
package com.sendbird.android.handlers

internal interface Traceable {
    fun getTraceName(): String
}
