package com.belmevik.android.iap

import com.android.billingclient.api.BillingResult

/**
 * Exception carrying the [BillingResult] of a purchases query.
 */
private data class QueryPurchasesException(val billingResult: BillingResult) : Exception()
