/*
 * An exception that carries a BillingResult, which may be null; because it is a data class,
 * equality compares that result.
 */
package com.belmevik.android.iap

import com.android.billingclient.api.BillingResult

private data class BillingClientStartConnectionException(val billingResult: BillingResult?) : Exception()
