package com.belmevik.android.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails

/**
 * Suspending pass-through to the billing-ktx queryProductDetails extension for this client.
 */
internal suspend fun BillingClient.queryProductDetailsFor(params: QueryProductDetailsParams) = queryProductDetails(params)
