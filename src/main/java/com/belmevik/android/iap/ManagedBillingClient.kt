package com.belmevik.android.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.belmevik.android.util.firebase.CrashlyticsManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Manages the lifecycle and connection state of a [com.android.billingclient.api.BillingClient].
 */
internal class ManagedBillingClient(
    private val billingClient: BillingClient,
    private val coroutineScope: CoroutineScope
) {

    private var pendingReconnect: Job? = null
    /**
     * Replay 1 lets runWhenConnected recheck the latest client at once. Re-emitting the same
     * instance makes first() test isReady again. DROP_OLDEST means tryEmit never fails.
     */
    private val clientFlow: MutableSharedFlow<BillingClient> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private var reconnectMilliseconds: Long = RETRY_INTERVAL_START

    /**
     * Completes once with either success or failure. Reconnects after that never change it.
     */
    val setupResult = CompletableDeferred<Result<Unit>>()

    init {
        // Seeds the replay so first() has a value to test before any listener callback arrives.
        clientFlow.tryEmit(billingClient)
    }

    private val billingClientListener = object : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            clientFlow.tryEmit(billingClient)
            // Restart the backoff so this reconnect starts about 1s after onBillingServiceDisconnected.
            reconnectMilliseconds = RETRY_INTERVAL_START
            tryReconnect("Disconnected")
        }

        override fun onBillingSetupFinished(result: BillingResult) {
            clientFlow.tryEmit(billingClient)

            if (result.responseCode == BillingClient.BillingResponseCode.OK && billingClient.isReady) {
                setupResult.complete(Result.success(Unit))
                return
            }

            val errorText = result.errorString
            tryReconnect(errorText)
        }

        private fun onConnectFailure(errorTag: String) {
            setupResult.complete(Result.failure(Exception(errorTag)))
        }

        /**
         * If the initial connection has not been established before the retry delay exceeds
         * [RETRY_INTERVAL_MAX_INITIALIZATION], [setupResult] is completed with a failure.
         * Reconnecting is scheduled in any case.
         */
        fun tryReconnect(errorTag: String) {
            // The setup result can only be completed once.
            // Calls after it is set are ignored.
            if (!setupResult.isCompleted && reconnectMilliseconds > RETRY_INTERVAL_MAX_INITIALIZATION) {
                // Doubling from 1000 first passes this check on the fifth failure in a row (16000
                // > 8000), after waits of 1+2+4+8 = 15s.
                onConnectFailure(errorTag)
                setupResult.complete(Result.failure(Exception(errorTag)))
            }

            scheduleReconnect(reconnectMilliseconds)

            // Retries happen after 1s, then 2s, then 4s, then 8s, and so on up to a max of 5min.
            reconnectMilliseconds = min(reconnectMilliseconds * 2, RETRY_INTERVAL_MAX_RECONNECT)
        }
    }

    private fun scheduleReconnect(delayMillis: Long) {
        // Only the latest job is kept, so startConnectionIfNeeded cancels just that one.
        pendingReconnect = coroutineScope.launch {
            delay(delayMillis)
            startConnection()
        }
    }

    fun disconnect() {
        billingClient.endConnection()
    }

    suspend fun <T> runWhenConnected(action: suspend BillingClient.() -> T): T {
        // Suspends with no timeout until a replayed or later emitted client reports isReady.
        // Emissions happen only at init, setup finished and disconnect.
        return clientFlow.first { it.isReady }.action()
    }

    fun startConnection() {
        try {
            billingClient.startConnection(billingClientListener)
        } catch (e: Exception) {
            // IllegalStateException and SecurityException are reported and then handled by
            // retrying the connection, as we do when there was a general connection error.
            if (e is IllegalStateException || e is SecurityException) {
                CrashlyticsManager.crashlytics?.recordException(e)
                billingClientListener.tryReconnect(e.toString())
            } else {
                // Other exceptions propagate to the caller, or to the scope's handler when
                // launched from scheduleReconnect.
                throw e
            }
        }
    }

    fun startConnectionIfNeeded() {
        // Restart the backoff and replace any pending reconnect with an immediate one.
        if (!billingClient.isReady) {
            reconnectMilliseconds = RETRY_INTERVAL_START
            pendingReconnect?.cancel()
            // A zero delay still starts the connection asynchronously on the scope.
            scheduleReconnect(0L)
        }
    }

    companion object {
        /**
         * First retry waits 1s.
         */
        private const val RETRY_INTERVAL_START = 1000L

        /**
         * Once the retry delay exceeds 8s before setup has completed,
         * the setup result is completed with a failure.
         */
        private val RETRY_INTERVAL_MAX_INITIALIZATION = 8000L

        /**
         * Maximum delay between retries: 5m.
         */
        private const val RETRY_INTERVAL_MAX_RECONNECT = 300_000L
    }
}
