package com.belmevik.android.iap

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams

/**
 * A null return comes from runOnBillingClient; a query error arrives as a failed Result instead.
 */
private suspend fun queryPurchases(params: QueryPurchasesParams): Result<List<Purchase>>? =
    runOnBillingClient { client -> client.queryPurchases(params) }
