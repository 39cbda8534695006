package com.belmevik.android.iap

import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.FeatureType
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.belmevik.android.app.MainActivity
import com.belmevik.android.iap.util.AdjustVerifier
import com.belmevik.android.util.firebase.CrashlyticsManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.cocos2dx.lib.Cocos2dxActivity

/**
 * Codes outside the listed set map to "UNKNOWN" rather than a number.
 */
internal val BillingResult?.errorString: String
    get() = when (this?.responseCode) {
        // Only a null BillingResult reaches this branch, and it counts as a disconnect.
        null -> "Billing service disconnected"
        BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
        BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
        BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
        BillingResponseCode.ERROR -> "ERROR"
        BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
        BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
        BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
        BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
        BillingResponseCode.OK -> "OK"
        BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
        BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
        BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
        else -> "UNKNOWN"
    }

/**
 * Uses only the first product and throws NoSuchElementException when the purchase lists none.
 */
internal val com.android.billingclient.api.Purchase.product: String
    get() = products.first()

private val ProductDetails.isSubscription: Boolean
    get() = productType == ProductType.SUBS

/**
 * Suspends until the purchase query completes and wraps its outcome in a [Result].
 */
internal suspend fun BillingClient.queryPurchases(params: QueryPurchasesParams): Result<List<com.android.billingclient.api.Purchase>> =
    suspendCoroutine { continuation ->
        queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                // The callback must resume exactly once; a second resume throws
                // IllegalStateException.
                continuation.resume(Result.success(purchases))
            } else {
                // Any non-OK code, including USER_CANCELED, becomes a failure carrying the
                // BillingResult.
                continuation.resume(Result.failure(QueryPurchasesException(billingResult)))
            }
        }
    }

/**
 * Exception carrying the [BillingResult] of a purchases query.
 */
private data class QueryPurchasesException(val billingResult: BillingResult) : Exception()

/**
 * Runs Google Play billing requests through a [ManagedBillingClient].
 */
object BillingObserver {
    /**
     * This is set only in onApplicationCreate. Touching it earlier, for example through
     * onActivityResume, throws UninitializedPropertyAccessException.
     */
    internal lateinit var billingClient: ManagedBillingClient
    /**
     * The SupervisorJob keeps one failed launched coroutine from cancelling the others on this
     * scope.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The listener shares the scope, so its completions run on Dispatchers.Default.
     */
    private val purchasesListener by lazy { PurchasesListener(coroutineScope) }
    private val TAG = BillingObserver::class.java.simpleName


    //region Client calls
    /**
     * Call in your Application's [Application.onCreate] method.
     */
    fun onApplicationCreate(context: Context) {
        // Set up the billing client and logging/verification observers
        apiAvailability(context)
            .onFailure {
                // An unavailable Play services result is only logged; the client is still built
                // and connected below.
                coroutineScope.launch { logApplicationCreateFailure(it) }
            }
        val client = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(purchasesListener)
            .build()
        billingClient = ManagedBillingClient(client, coroutineScope)
        // Start the client connection and load purchases
        coroutineScope.launch { onApplicationCreateSetup() }
    }

    /**
     * Starts the client connection if the client hasn't yet started.
     */
    @JvmStatic
    fun onActivityResume() = billingClient.startConnectionIfNeeded()
    //endregion


    //region Helper/Wrapped Methods
    /**
     * Wrapper for [BillingClient.launchBillingFlow]. Purchases [product] from the queried
     * [products] and processes the resulting purchase.
     */
    private suspend fun purchaseProduct(
        product: String,
        products: Map<String, ProductDetails>
    ): Result<Unit> {
        val details = products[product]
            ?: return Result.failure(Request.Exception("No product with ID: $product"))
        // Check if subscriptions are supported, if the product is a subscription
        if (details.isSubscription) {
            val supported = runOnBillingClient { getAreSubscriptionsSupported() }
            if (!supported)
                return Result.failure(Request.Exception("Subscriptions are not supported in the current Google Play Store. " +
                        "Please upgrade and purchase again: $product"))
        }
        // Launch the purchase flow.
        val purchased = purchasesListener.runBillingFlow(details)
        val responseCode = purchased.billingResult.responseCode
        if (responseCode != BillingResponseCode.OK) {
            // A cancel still returns a failure; only the log level differs.
            if (responseCode == BillingResponseCode.USER_CANCELED)
                Log.i(TAG, "User cancelled purchase of $product")
            else
                Log.e(TAG, "Failed to purchase $product; ${purchased.billingResult.debugMessage}")
            return Result.failure(Request.Exception(purchased.billingResult))
        }
        // Process the purchase
        val purchase = purchased.purchase
            ?: return Result.failure(Request.Exception("Missing purchase object"))
        // This Result is not propagated. Success here means the flow returned OK with a purchase,
        // even if completing it failed.
        processPurchase(products, purchase, PurchaseSource.UPDATED)
        Log.i(TAG, "Finished billing flow for $product")
        return Result.success(Unit)
    }

    /**
     * Wrapper for [BillingClient.queryProductDetails]. Returns a [Result] with a list of the
     * [ProductDetails] that were queried. [type] is the queried product type and [identifiers]
     * are the queried product IDs.
     */
    private suspend fun queryProducts(
        type: String, identifiers: Array<String>
    ): Result<List<ProductDetails>> {
        // Set up product params for query
        val productParams = identifiers
            .map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(type)
                    .build()
            }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productParams.toList())
            .build()
        // Run the query
        val query = runOnBillingClient {
            queryProductDetails(params)
        }
        Log.i(TAG, "Loaded $query")
        // Return the queried products or a failed result if an error occurred
        val details = query.productDetailsList
            ?: return Result.failure(QueryProductsException(query.billingResult))
        // The flag is true only for in-app product queries.
        InAppBilling.handleProducts(details.toTypedArray(), type == ProductType.INAPP)
        return Result.success(details)
    }

    /**
     * Wrapper for [BillingClient.queryPurchasesAsync]. Processes the purchases of [type] and
     * returns a [Result] with [Unit] if successful; the value of a successful result can be ignored.
     */
    private suspend fun queryPurchases(
        @ProductType type: String,
        products: Map<String, ProductDetails>
    ): Result<Unit> {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(type)
            .build()
        // Query purchases
        val allPurchases = runOnBillingClient {
            queryPurchases(params)
        }
        // Process purchases
        if (allPurchases.isSuccess) {
            val allPurchasesData = allPurchases.getOrThrow()
            // The Result of each processPurchase is ignored; one failed purchase does not stop the
            // rest or fail the query.
            allPurchasesData.forEach { purchase ->
                processPurchase(products, purchase, PurchaseSource.LOAD)
            }

            // Check the auto-renewal status of the purchased subscriptions
            if (type == ProductType.SUBS) {
                val queryResults = allPurchasesData.map {
                    // Only the first product of each purchase is used, cut to its last dot
                    // segment: "a.b.gold_monthly" becomes "gold_monthly".
                    it.products.first().split(".").last()
                }
                Log.d(TAG, "Checking auto-renewal status of: $queryResults")
                InAppBilling.checkAutoRenewalSubscriptionsStatus(queryResults.toTypedArray())
            }
        }

        // Handle error while loading purchases
        allPurchases.onFailure {
            // Failures other than QueryPurchasesException pass a null billing result to
            // errorString.
            val queryException = it as? QueryPurchasesException
            val errorMessage = queryException?.billingResult.errorString
            InAppBilling.logFailure("Load", "Unable to query purchases: $errorMessage")
        }

        // exceptionOrNull() is non-null whenever isSuccess is false, so the assertion holds.
        return if (allPurchases.isSuccess) Result.success(Unit) else Result.failure(allPurchases.exceptionOrNull()!!)
    }

    /**
     * Wrapper for consuming products internally. Returns a [Result] with [Unit] if successful;
     * the value of a successful result can be ignored.
     */
    private suspend fun consumeProduct(purchaseToken: String): Result<Unit> {
        val params =
            ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        // Run the consume product action
        val consume = runOnBillingClient { consumePurchase(params).billingResult }
        // AdjustVerifier is told about the consume only after an OK response.
        if (consume.responseCode != BillingResponseCode.OK) {
            Log.e(TAG, "Failed to consume $purchaseToken; ${consume.debugMessage}")
            return Result.failure(Request.Exception(consume))
        }
        Log.i(TAG, "Consumed $purchaseToken")
        AdjustVerifier.onConsume(purchaseToken)
        return Result.success(Unit)
    }

    /**
     * Wrapper for acknowledging products internally. Returns a [Result] with [Unit] if
     * successful; the value of a successful result can be ignored.
     */
    private suspend fun acknowledgeProduct(purchaseToken: String): Result<Unit> {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        // Run the acknowledge product action
        val acknowledge = runOnBillingClient { acknowledgePurchase(params) }
        if (acknowledge.responseCode != BillingResponseCode.OK) {
            Log.e(TAG, "Failed to acknowledge $purchaseToken; ${acknowledge.debugMessage}")
            return Result.failure(Request.Exception(acknowledge))
        }
        Log.i(TAG, "Acknowledged $purchaseToken")
        return Result.success(Unit)
    }
    //endregion


    //region Private/Convenience Methods
    /** Logs the failure of [request], if there was one. */
    private suspend fun Result<*>.handleFailure(request: Request) {
        // This returns when the Result succeeded or holds a Throwable that is not an Exception.
        val error = exceptionOrNull() as? Exception ?: return
        // Log the error for the kind of request
        val log = when (request) {
            is Request.Load -> InAppBilling::logFailure
            is Request.Acknowledge -> InAppBilling::logFailure
            is Request.Consume -> InAppBilling::logFailure
            is Request.Purchase -> InAppBilling::iapFailed
        }
        // A null message is logged as an empty string. Load is labelled "Setup" by its toString.
        log(request.toString(), error.message ?: "")
    }

    /** Reports a setup failure if [this] failed and continues with the returned products. */
    private suspend fun Result<List<ProductDetails>>.handleFailure(): List<ProductDetails> {
        val error = exceptionOrNull()
        when (error) {
            null -> {}
            is QueryProductsException ->
                InAppBilling.setupFailure(error.billingResult.errorString)
            else ->
                InAppBilling.setupFailure(error.message
                    ?: "Unknown cause of products request failure")
        }
        // A failed query still yields an empty list, so setup can go on after reporting.
        return getOrNull() ?: emptyList()
    }

    /**
     * Runs until the request loop ends or throws. Products are looked up once, before any request, so
     * every later request sees that map; if a product ID is in both lists, associateBy keeps the
     * subscription entry.
     */
    private suspend fun onApplicationCreateSetup() {

        try {

            // Load productIDs from InAppBilling
            val productIds = InAppBilling.getRequestedInAppProductIdentifiers().await()
            val subscriptionIds = InAppBilling.getRequestedSubscriptionProductIdentifiers().await()

            // Wait for client setup to complete
            // If connection fails, report the failure to InAppBilling
            billingClient.setupResult.await().exceptionOrNull()?.let {
                InAppBilling.setupFailure(it.message ?: "Unknown cause of connection failure")
                // Leaving here means no request from InAppBilling is handled.
                return
            }

            // Get available products from productIds list
            val products = (queryProducts(BillingClient.ProductType.INAPP, productIds).handleFailure() +
                    queryProducts(BillingClient.ProductType.SUBS, subscriptionIds).handleFailure())
                    .associateBy { it.productId }

            // Handle each billing request received from InAppBilling
            for (request in InAppBilling.getRequests()) {
                when (request) {
                    is Request.Load -> {
                        queryPurchases(BillingClient.ProductType.INAPP, products)
                        queryPurchases(BillingClient.ProductType.SUBS, products)
                            .handleFailure(request)
                    }
                    is Request.Purchase -> purchaseProduct(request.product, products)
                        .handleFailure(request)
                    is Request.Acknowledge -> acknowledgeProduct(request.purchaseToken)
                        .handleFailure(request)
                    is Request.Consume -> consumeProduct(request.purchaseToken)
                        .handleFailure(request)
                }
            }
        } catch (x: Exception) {
            // Any exception ends request handling; it is recorded only when crashlytics is non-null.
            CrashlyticsManager.crashlytics?.recordException(x)
        }
    }

    private suspend fun logApplicationCreateFailure(throwable: Throwable) {
        // A throwable's message may be null, so fallback text keeps the log entry readable.
        InAppBilling.logFailure("Play", throwable.message ?: "Unknown cause of API unavailability")
    }

    /** Returns a failed [Result] if Google Play services are not available. */
    private fun apiAvailability(context: Context): Result<Unit> {
        val availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        if (availability == ConnectionResult.SUCCESS) {
            return Result.success(Unit)
        }
        return Result.failure(Exception(errorString(availability)))
    }

    /** Describes a Google Play services [connectionResult]. */
    private fun errorString(connectionResult: Int) =
        when (connectionResult) {
            ConnectionResult.SERVICE_MISSING -> "Service missing"
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> "Service version update required"
            ConnectionResult.SERVICE_DISABLED -> "Service disabled"
            ConnectionResult.SERVICE_INVALID -> "Service invalid"
            ConnectionResult.SERVICE_UPDATING -> "Service updating"
            else -> "Unknown: $connectionResult"
        }

    /** Wrapper for running billing commands. */
    private suspend fun <T> runOnBillingClient(action: suspend BillingClient.() -> T): T =
        withContext(Dispatchers.Main.immediate) { billingClient.runWhenConnected(action) }

    /**
     * Returns true if subscriptions are supported. Only call in [runOnBillingClient] block.
     */
    private fun BillingClient.getAreSubscriptionsSupported() =
        isFeatureSupported(FeatureType.SUBSCRIPTIONS).responseCode == BillingResponseCode.OK

    /**
     * Handles a new purchase and completes a purchase flow.
     * @param products all queried product details
     */
    private suspend fun processPurchase(
        products: Map<String, ProductDetails>, purchase: Purchase, source: PurchaseSource
    ): Result<Unit> {
        // Only continue with completed purchases
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {}
            // A pending purchase returns success without being reported to InAppBilling or
            // AdjustVerifier.
            Purchase.PurchaseState.PENDING -> return Result.success(Unit)
            else -> {
                Log.e(TAG, "Failed to complete purchase of " +
                        "${purchase.products.first()}; ${purchase.purchaseState}")
                return Result.failure(Request.Exception("Unknown purchase state: ${purchase.purchaseState}"))
            }
        }
        // Handle post purchase activities
        AdjustVerifier.onComplete(purchase)
        if (source == PurchaseSource.LOAD) {
            // Log an error for a non-subscription product that is not auto-renewing
            val isSub = products[purchase.products.first()]?.isSubscription
            if (isSub != true && !purchase.isAutoRenewing) {
                Log.d(TAG, "Incomplete purchase at initial load: ${purchase.product}")
                InAppBilling.logFailure(
                    "Restore", "Incomplete purchase: ${purchase.product}"
                )
            }
        }
        // Construct a completion object
        val orderId = purchase.orderId
            ?: return Result.failure(Request.Exception("Missing Order ID"))
        val result = CompletionResult(purchase.product, purchase.purchaseToken, orderId,
            purchase.originalJson, purchase.signature)
        // The flag is true only for purchases from a billing flow, not for those found at load.
        InAppBilling.iapCompleted(result, source == PurchaseSource.UPDATED)
        Log.i(TAG, "Completed purchase of ${purchase.products.first()}")
        return Result.success(Unit)
    }

    sealed class Request {
        object Load : Request() {
            override fun toString() = "Setup"
        }
        class Acknowledge(val purchaseToken: String) : Request()
        class Consume(val purchaseToken: String) : Request()
        class Purchase(val product: String) : Request()
        /**
         * Inside Request this name shadows java.lang.Exception. The secondary constructor turns a
         * BillingResult into its error string.
         */
        data class Exception(override val message: String?) : java.lang.Exception() {
            constructor(billingResult: BillingResult)
                    : this(billingResult.errorString)
        }
    }

    /** Helper class for dealing with [PurchasesUpdatedListener]. */
    private class PurchasesListener(private val coroutineScope: CoroutineScope)
        : PurchasesUpdatedListener {
        /**
         * This shadows kotlin.Result inside PurchasesListener, so runBillingFlow returns this
         * holder, not kotlin.Result.
         */
        class Result(val billingResult: BillingResult, val purchase: Purchase?)

        /** Maps product IDs to deferred completions for purchase updates. */
        val deferredPurchases = mutableMapOf<String, CompletableDeferred<Result>>()

        override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
            /**
             * The callback returns at once; the completion work runs on the shared scope.
             */
            coroutineScope.launch { handlePurchasesUpdated(result, purchases) }
        }

        private suspend fun handlePurchasesUpdated(
            result: BillingResult,
            purchases: MutableList<Purchase>?
        ) {
            // A failed flow carries no purchase to match by product, so every waiting deferred is
            // completed with the error and a null purchase.
            if (result.responseCode != BillingResponseCode.OK) {
                deferredPurchases.forEach { (_, deferred) ->
                    deferred.complete(Result(result, null))
                }
                return
            }

            if (purchases == null) return
            // Each purchase is routed to the deferred for its product; purchases nobody waits for
            // are only logged.
            purchases.forEach { purchase ->
                deferredPurchases[purchase.product]?.let { deferred ->
                    deferred.complete(Result(result, purchase))
                } ?: InAppBilling.logFailure("Purchase", "Unable to call back after billing flow for ${purchase.product}")
            }
        }

        /** Launches the billing flow for [product]. */
        suspend fun runBillingFlow(product: ProductDetails): Result {
            val options = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(product)
            // Use the first offer token if it's a subscription
            val offer = product.subscriptionOfferDetails?.first()
            val token = offer?.offerToken
            if (token != null) {
                options.setOfferToken(token)
            }
            // Build and launch
            val productParams = options.build()
            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productParams))
                .build()
            // The entry is registered before the flow is launched, so an update that arrives while
            // launching can still find it. There is one entry per product ID, so a second flow for
            // the same ID replaces the first one's entry.
            deferredPurchases[product.productId] = CompletableDeferred()
            // The billing flow needs the current activity; this cast throws if the Cocos2dx context
            // is not MainActivity.
            val activity = Cocos2dxActivity.getContext() as MainActivity
            val launched = runOnBillingClient { launchBillingFlow(activity, params) }
            if (launched.responseCode != BillingResponseCode.OK) {
                // On a launch failure the entry is dropped, so no later update completes a
                // deferred that nobody awaits.
                deferredPurchases.remove(product.productId)
                return Result(launched, null)
            }
            // Wait for the purchase to be completed via #onPurchasesUpdated
            val result = deferredPurchases[product.productId]?.await()
            // Remove the deferred completion
            deferredPurchases.remove(product.productId)
            return result ?: Result(BillingResult.newBuilder()
                .setResponseCode(BillingResponseCode.ERROR)
                .setDebugMessage("Unable to complete deferred purchase; see BillingObserver.PurchasesListener")
                .build(), null)
        }
    }

    /**
     * The BillingResult is kept so handleFailure can report it through errorString.
     */
    private class QueryProductsException(val billingResult: BillingResult) : Exception()

    enum class PurchaseSource {
        LOAD, UPDATED;

        /**
         * These names appear in logs; UPDATED prints as "Purchase".
         */
        override fun toString() =
            when(this) {
                LOAD -> "Load"
                UPDATED -> "Purchase"
            }
    }
    //endregion
}
