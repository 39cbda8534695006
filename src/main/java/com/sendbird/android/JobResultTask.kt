/*
 * Runs a Callable and posts its result or error to onResultForUiThread on the UI thread.
 */
package com.sendbird.android

import java.util.concurrent.Callable

internal abstract class JobResultTask<T> : Callable<T> {
    /**
     * Any exception other than SendBirdException is wrapped in a SendBirdException with the
     * original message. Both values are posted to the UI thread, and result is returned, which is
     * null on failure.
     */
    val callable = Callable<T> {
        var result: T? = null
        var e: SendBirdException? = null

        try {
            result = call()
        } catch (ex: SendBirdException) {
            e = ex;
        } catch (ex: Exception) {
            e = SendBirdException(
                ex.message,
                800220
            )
        }

        SendBird.runOnUIThread { onResultForUiThread(result, e) }

        @Suppress("UNCHECKED_CAST")
        result as T
    }

    abstract fun onResultForUiThread(result: T?, e: SendBirdException?)
}
