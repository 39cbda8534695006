/*
 * Exposes two methods to web view JavaScript. One decodes an offer-navigation JSON payload and
 * passes its offer URL to the constructor callback. The other sends a survey wall message back
 * into the orchestrator's web view script.
 */
package com.minolin.tapsdk.callback

import android.webkit.JavascriptInterface
import com.minolin.tapsdk.MinoLin
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * Interface used by JavaScript in the web views
 *
 */
@InternalSerializationApi
class TRSurveyInterface(private val offerNavigationCallback: (String) -> Unit) {

    @JavascriptInterface
    fun onHandleOfferNavigation(offerNavigationPayload: String?) {
        // A null payload returns early, and unknown keys are ignored. If the payload decodes to
        // JSON null or has no offerUrl, the callback is not called.
        Json { ignoreUnknownKeys = true }.decodeFromString(
            TROfferNavigationPayload.serializer().nullable,
            offerNavigationPayload ?: return
        )?.offerUrl?.let(offerNavigationCallback)
    }

    @JavascriptInterface
    fun onSurveyWallMessage(surveyMessagePayload: String?) {
        surveyMessagePayload?.let { payload ->
            // Escape the payload so it stays inside the single-quoted JavaScript string literal
            val escapedPayload = payload.replace("\\", "\\\\").replace("'", "\\'")
            MinoLin.orchestrator?.evaluateJavascript("sdkMessageReceived('$escapedPayload')")
        }
    }
}
