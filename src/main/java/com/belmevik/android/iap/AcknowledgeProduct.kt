package com.belmevik.android.iap

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.acknowledgePurchase

private suspend fun acknowledgeProductResult(client: BillingClient, params: AcknowledgePurchaseParams): BillingResult {
    // Suspends until Play answers the acknowledge request, so no callback is needed.
    return client.acknowledgePurchase(params)
}
