/*
 * Calls the listener's surveys-refreshed callback for a placement; any exception it throws is
 * posted as a remote event with the tag instead of escaping.
 */
package com.minolin.tapsdk.callback

import com.minolin.tapsdk.utils.RemoteEventLogger

internal fun notifySurveysRefreshedForPlacement(
    listener: TRSurveysRefreshedListener,
    placementTag: String
) {
    runCatching {
        listener.onSurveysRefreshedForPlacement(placementTag)
    }.onFailure {
        RemoteEventLogger.postEvent(
            4,
            "TRJSInterface.onSurveysRefreshedForPlacement",
            "callback failed ($placementTag): ",
            it
        )
    }
}
