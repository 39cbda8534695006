package com.belmevik.android.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Codes outside the listed set map to "UNKNOWN" rather than a number.
 */
private val BillingResult?.errorString: String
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
