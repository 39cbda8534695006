/*
 * Represents a user together with restriction details read from the same JSON as the base User,
 * tagged with the given restriction type.
 */
package com.sendbird.android

import com.sendbird.android.shadow.com.google.gson.JsonElement
import com.sendbird.android.shadow.com.google.gson.JsonObject

public class RestrictedUser internal constructor(el: JsonElement, restrictionType: RestrictionType) : User(el) {
    public val restrictionInfo: RestrictionInfo = RestrictionInfo.newInstance(el.asJsonObject, restrictionType)

    internal companion object {
    }

    override fun toJson(): JsonObject {
        return toJsonInternal()
    }

    override fun toJsonInternal(): JsonObject {
        // Starts from the base class's JSON, then lets restrictionInfo write its fields into that
        // same object; toJson delegates here.
        val user = super.toJson().asJsonObject

        user.apply {
            restrictionInfo.applyJson(this)
        }
        return user
    }

    override fun toString(): String {
        return "RestrictedUser(restrictionInfo=$restrictionInfo) ${super.toString()}"
    }
}
