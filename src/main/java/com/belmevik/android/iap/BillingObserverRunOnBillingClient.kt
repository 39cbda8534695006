package com.belmevik.android.iap

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.coroutineScope

/**
 * coroutineScope waits for child coroutines started by the action and rethrows their failures.
 */
internal suspend fun <T> runOnBillingClient(action: suspend (BillingClient) -> T): T? =
    coroutineScope {
        BillingObserver.billingClient.runWhenConnected(action)
    }
