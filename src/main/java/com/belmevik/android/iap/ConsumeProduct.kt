package com.belmevik.android.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.consumePurchase

private suspend fun consumeProductResult(client: BillingClient, params: ConsumeParams): BillingResult {
    // Only the billing result is returned; the consume result's purchase token is dropped.
    return client.consumePurchase(params).billingResult
}
