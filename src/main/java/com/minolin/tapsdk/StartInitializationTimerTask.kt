/*
 * Works as a zero-argument function that reports an initialization timeout, carrying the current
 * SDK state, to the internal error listener and posts it as a remote event.
 */
package com.minolin.tapsdk

import com.minolin.tapsdk.models.TRError
import com.minolin.tapsdk.utils.RemoteEventLogger
import com.minolin.tapsdk.utils.TapErrorCodes

internal object StartInitializationTimerTask : () -> Unit {
    override fun invoke(){
        // Once a response has arrived, calling this has no effect, so a late call reports nothing.
        if (!MinoLin.initializationResponseReceived) {
            val tapErrorCodes = TapErrorCodes.INITIALIZATION_TIMEOUT
            MinoLin.internalErrorListener.onMinoLinDidError(
                TRError(
                    tapErrorCodes.code,
                    tapErrorCodes.errorMessage() + " -> [${MinoLin.sdkStateHolder.state}]"
                )
            )
            RemoteEventLogger.postEvent(
                4,
                "MinoLin.startTimerTask",
                "initialization timed out. internal state: ${MinoLin.sdkStateHolder.state}",
            )
        }
    }
}
