/*
 * Carries a completed purchase's product, token, order ID, JSON and signature to
 * InAppBilling.iapCompleted.
 */
package com.belmevik.android.iap

data class CompletionResult(
    val productID: String,
    val purchaseToken: String,
    val orderID: String,
    val originalJSON: String,
    val signature: String,
)
