package com.belmevik.android.iap

import com.android.billingclient.api.BillingClient

/**
 * with() brings BillingObserver's extension property into scope for this client.
 */
internal suspend fun BillingClient.areSubscriptionsSupported() =
    with(BillingObserver) { this@areSubscriptionsSupported.areSubscriptionsSupported }
