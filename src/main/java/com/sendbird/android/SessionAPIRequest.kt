package com.sendbird.android

import com.sendbird.android.shadow.com.google.gson.JsonElement
import com.sendbird.android.shadow.okhttp3.OkHttpClient
import com.sendbird.android.shadow.okhttp3.Request

/**
 * An [APIRequest] that does not require a session token. Headers for the request will be built
 * accordingly.
 *
 * @constructor Creates a new [SessionAPIRequest].
 *
 * @param urlParams URL parameters.
 */
internal class SessionAPIRequest(client: OkHttpClient, urlParams: Map<String, String>) :
    APIRequest(client, urlParams, false) {

    override fun makeRequestBuilder(path: String): Request.Builder {
        val builder = super.makeRequestBuilder(path)
        // The base builder may set Session-Key. Removing it sends this request without a session
        // token, whatever the base class added.
        builder.removeHeader("Session-Key")
        return builder
    }

    override fun handleApiException(apiException: SendBirdException, request: Request): JsonElement {
        // Always rethrow, regardless of exception code.
        throw apiException
    }
}
