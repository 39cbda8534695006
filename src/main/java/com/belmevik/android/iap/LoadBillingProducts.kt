package com.belmevik.android.iap

import com.android.billingclient.api.BillingClient
import com.belmevik.android.util.firebase.CrashlyticsManager

/**
 * Runs until the request loop ends or throws. Products are looked up once, before any request, so
 * every later request sees that map; if a product ID is in both lists, associateBy keeps the
 * subscription entry.
 */
internal suspend fun BillingObserver.loadBillingProducts() {

    try {

        // Load productIDs from InAppBilling
        val productIds = InAppBilling.requestedInAppProductIdentifiers.await()
        val subscriptionIds = InAppBilling.requestedSubscriptionProductIdentifiers.await()

        // Wait for client setup to complete
        // If connection fails, report the failure to InAppBilling
        BillingObserver.billingClient.setupResult.await().exceptionOrNull()?.let {
            InAppBilling.setupFailure(it.message ?: "Unknown cause of connection failure")
            // Leaving here means no request from InAppBilling is handled.
            return
        }

        // Get available products from productIds list
        val products = (queryProducts(BillingClient.ProductType.INAPP, productIds).handleFailure() +
                queryProducts(BillingClient.ProductType.SUBS, subscriptionIds).handleFailure())
                .associateBy { it.productId }

        // Handle each billing request received from InAppBilling
        for (request in InAppBilling.requests) {
            when (request) {
                is BillingObserver.Request.Load -> {
                    queryPurchases(BillingClient.ProductType.INAPP, products)
                    queryPurchases(BillingClient.ProductType.SUBS, products)
                        .handleFailure(request)
                }
                is BillingObserver.Request.Purchase -> request.product
                    .purchaseProduct(products)
                    .handleFailure(request)
                is BillingObserver.Request.Acknowledge -> request.purchaseToken
                    .acknowledgeProduct()
                    .handleFailure(request)
                is BillingObserver.Request.Consume -> request.purchaseToken
                    .consumeProduct()
                    .handleFailure(request)
            }
        }
    } catch (x: Exception) {
        // Any exception ends request handling; it is recorded only when crashlytics is non-null.
        CrashlyticsManager.crashlytics?.recordException(x)
    }
}
