package com.belmevik.android.iap

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

private suspend fun BillingObserver.PurchasesListener.handlePurchasesUpdated(
    result: BillingResult,
    purchases: MutableList<Purchase>?
) {
    // A failed flow carries no purchase to match by product, so every waiting deferred is
    // completed with the error and a null purchase.
    if (result.responseCode != BillingResponseCode.OK) {
        deferredPurchases.forEach { (_, deferred) ->
            deferred.complete(BillingObserver.PurchasesListener.Result(result, null))
        }
        return
    }

    if (purchases == null) return
    // Each purchase is routed to the deferred for its product; purchases nobody waits for are only
    // logged.
    purchases.forEach { purchase ->
        deferredPurchases[purchase.product]?.let { deferred ->
            deferred.complete(BillingObserver.PurchasesListener.Result(result, purchase))
        } ?: InAppBilling.logFailure("Purchase", "Unable to call back after billing flow for ${purchase.product}")
    }
}
