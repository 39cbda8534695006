/*
 * Sends in-app purchases to the Adjust purchase SDK for verification and passes each result to
 * native code. Both purchase types are wrapped in AnyPurchase, stored by token and verified as
 * completed. Consuming that token later removes the entry and verifies the purchase again as
 * consumed. Each result reaches nativeReport with the state event name, the SDK message and the
 * lowercase stage.
 */
package com.belmevik.android.iap.util

import android.content.Context
import com.adjust.sdk.purchase.ADJPConfig
import com.adjust.sdk.purchase.ADJPVerificationInfo
import com.adjust.sdk.purchase.AdjustPurchase
import com.adjust.sdk.purchase.OnADJPVerificationFinished
import com.android.billingclient.api.Purchase
import com.belmevik.android.catalog.R

object AdjustVerifier
{
  @JvmStatic
  fun onApplicationCreate(context: Context)
  {
    // Sets up the SDK with the token from resources, in the production environment.
    AdjustPurchase.init(ADJPConfig(context.getString(R.string.adjust_token),
                                   "production"))
  }

  @JvmStatic
  fun onComplete(purchase: Purchase)
  {
    onComplete(AnyPurchase(purchase))
  }

  @JvmStatic
  fun onComplete(purchase: com.belmevik.android.iap.Purchase)
  {
    onComplete(AnyPurchase(purchase))
  }

  @JvmStatic
  fun onConsume(token: String)
  {
    // A token with no stored purchase is ignored; a consumed purchase is verified once.
    purchases.remove(token)?.let { verify(it, PurchaseState.CONSUMED) }
  }

  private fun onComplete(purchase: AnyPurchase)
  {
    // A repeated token replaces the stored purchase, and entries stay until onConsume removes
    // them.
    purchases[purchase.token] = purchase
    verify(purchase, PurchaseState.COMPLETED)
  }

  private external fun nativeReport(stateString: String, message: String, state: String)

  private fun report(info: ADJPVerificationInfo, state: PurchaseState)
  {
    nativeReport(info.stateString,
                 info.message,
                 state.name.lowercase())
  }

  @JvmStatic
  private fun verify(purchase: AnyPurchase, purchaseState: PurchaseState)
  {
    val listener = object : OnADJPVerificationFinished
    {
      override fun onVerificationFinished(info: ADJPVerificationInfo)
      {
        // The listener captures the stage, so each result is reported for the call that started
        // it.
        report(info, purchaseState)
      }
    }

    AdjustPurchase.verifyPurchase(purchase.sku, purchase.token, purchase.payload, listener)
  }

  private class AnyPurchase private constructor(val sku: String,
                                                val token: String,
                                                val payload: String)
  {
    /**
     * Only the first product is kept, and first() throws if the product list is empty.
     */
    constructor(purchase: Purchase) : this(purchase.products.first(), purchase.purchaseToken, purchase.developerPayload)

    constructor(purchase: com.belmevik.android.iap.Purchase) : this(purchase.sku, purchase.token, purchase.developerPayload)
  }

  private enum class PurchaseState
  {
    COMPLETED,
    CONSUMED,
  }

  private var purchases = mutableMapOf<String, AnyPurchase>()
}
