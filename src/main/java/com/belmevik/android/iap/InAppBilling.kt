/*
 * Connects native code to the billing layer in two directions. acknowledgePurchase,
 * consumePurchase, loadOwnedPurchases and purchaseProduct queue requests on an unbounded channel,
 * which a consumer reads through getRequests. Results come back through the suspend wrappers,
 * which wait for ready and then call the matching native function on the GLThread dispatcher.
 * requestProductData must run first; until then every callback stays suspended.
 */
package com.belmevik.android.iap

import com.android.billingclient.api.ProductDetails
import com.belmevik.android.util.Threading.GLThread
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.withContext

public object InAppBilling {

    /**
     * Each deferred is completed once, so product identifiers passed in later calls to
     * requestProductData are ignored.
     */
    private val requestedInAppProductIdentifiers: CompletableDeferred<Array<String>> = CompletableDeferred()
    private val requestedSubscriptionProductIdentifiers: CompletableDeferred<Array<String>> = CompletableDeferred()

    /**
     * With UNLIMITED capacity, trySendBlocking never waits for room, and requests stay in the
     * order they were sent.
     */
    private val requests = Channel<BillingObserver.Request>(Channel.UNLIMITED)

    // Completed once the product identifiers have been supplied; callbacks to native code wait on it.
    private val ready: CompletableDeferred<Unit> = CompletableDeferred()

    /**
     * Only queues the request and returns; it does not wait for the request to be handled.
     */
    fun acknowledgePurchase(purchaseToken: String) {
        requests.trySendBlocking(BillingObserver.Request.Acknowledge(purchaseToken))
    }

    public suspend fun checkAutoRenewalSubscriptionsStatus(identifiers: Array<String>) {
        ready.await()
        // Native callbacks are switched onto the GLThread dispatcher, so the native side is
        // entered from that context only.
        withContext(Dispatchers.GLThread) {
            doCheckAutoRenewalSubscriptionsStatus(identifiers)
        }
    }

    fun consumePurchase(purchaseToken: String) {
        requests.trySendBlocking(BillingObserver.Request.Consume(purchaseToken))
    }

    external fun doCheckAutoRenewalSubscriptionsStatus(identifiers: Array<String>)
     /**
      * These are implemented in native code and are reached here through the suspend wrappers
      * after ready completes.
      */
     external fun doHandleProducts(products: Array<ProductDetails>, isOneTime: Boolean)
     external fun doIAPCompleted(result: CompletionResult, allowRetry: Boolean)
     external fun doIAPFailed(tag: String, error: String)
     external fun doLogFailure(tag: String, error: String)
     external fun doSetupFailure(error: String)

     fun getRequestedInAppProductIdentifiers(): CompletableDeferred<Array<String>> {
        return this.requestedInAppProductIdentifiers
    }

     fun getRequestedSubscriptionProductIdentifiers(): CompletableDeferred<Array<String>> {
        return this.requestedSubscriptionProductIdentifiers
    }

     fun getRequests(): Channel<BillingObserver.Request> {
        return this.requests
    }

    public suspend fun handleProducts(products: Array<ProductDetails>, isOneTime: Boolean) {
        ready.await()
        withContext(Dispatchers.GLThread) {
            doHandleProducts(products, isOneTime)
        }
    }

    public suspend fun iapCompleted(result: CompletionResult, allowRetry: Boolean) {
        ready.await()
        withContext(Dispatchers.GLThread) {
            doIAPCompleted(result, allowRetry)
        }
    }

    public suspend fun iapFailed(tag: String, error: String) {
        ready.await()
        withContext(Dispatchers.GLThread) {
            doIAPFailed(tag, error)
        }
    }

    fun loadOwnedPurchases() {
        requests.trySendBlocking(BillingObserver.Request.Load)
    }

    public suspend fun logFailure(tag: String, error: String) {
        ready.await()
        withContext(Dispatchers.GLThread) {
            doLogFailure(tag, error)
        }
    }

    fun purchaseProduct(identifier: String) {
        requests.trySendBlocking(BillingObserver.Request.Purchase(identifier))
    }

    public fun requestProductData(
        inAppProductIdentifiers: Array<String>,
        subscriptionProductIdentifiers: Array<String>
    ) {
        // Both identifier arrays are completed before ready, so any code resumed by ready already
        // finds them set.
        requestedInAppProductIdentifiers.complete(inAppProductIdentifiers)
        requestedSubscriptionProductIdentifiers.complete(subscriptionProductIdentifiers)
        ready.complete(Unit)
    }

    /**
     * Like the other callbacks, a setup failure reported before requestProductData stays suspended
     * until product data is requested.
     */
    public suspend fun setupFailure(error: String) {
        ready.await()
        withContext(Dispatchers.GLThread) {
            doSetupFailure(error)
        }
    }

}
