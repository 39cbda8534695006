/*
 * Sends Google Play purchases to the Adjust purchase SDK for verification and forwards each result
 * to native code as three strings. onApplicationCreate has to run first, because it initialises
 * the SDK with the token from resources in the production environment. onComplete stores the
 * purchase under its purchase token and verifies it at once. onConsume looks up that map by token.
 */
package com.belmevik.android.iap

import android.content.Context
import com.adjust.sdk.purchase.ADJPConfig
import com.adjust.sdk.purchase.ADJPVerificationInfo
import com.adjust.sdk.purchase.AdjustPurchase
import com.android.billingclient.api.Purchase
import com.belmevik.android.catalog.R
import java.util.Locale

public object AdjustVerifier {

    private var purchases = mutableMapOf<String, Purchase>()

    private external fun nativeReport(verificationState: String, verificationMessage: String, purchaseState: String)

    /**
     * The purchase state is sent as the lowercase enum name, "completed" or "consumed";
     * Locale.ROOT keeps that text the same whatever the device locale is.
     */
    private fun report(verificationInfo: ADJPVerificationInfo, purchaseState: PurchaseState) {
        nativeReport(
            verificationInfo.getStateString(),
            verificationInfo.message,
            purchaseState.name.lowercase(Locale.ROOT),
        )
    }

    @JvmStatic
    private fun verify(purchase: Purchase, purchaseState: PurchaseState) {
        purchases.remove(purchase.purchaseToken)

        // Only the first product id of the purchase is sent. The callback reports the state that
        // this verify call was made with.
        AdjustPurchase.verifyPurchase(purchase.products.first(), purchase.purchaseToken, purchase.developerPayload) {
            report(it!!, purchaseState)
        }
    }

    public fun onApplicationCreate(context: Context) {
        AdjustPurchase.init(ADJPConfig(context.getString(R.string.adjust_token), "production"))
    }

    public fun onComplete(purchase: Purchase) {
        purchases[purchase.purchaseToken] = purchase
        verify(purchase, PurchaseState.COMPLETED)
    }

    @JvmStatic
    public fun onConsume(token: String) {
        // An unknown token is ignored. Only a purchase still held in the map is verified again,
        // this time as consumed.
        purchases[token]?.let { verify(it, PurchaseState.CONSUMED) }
    }

    private enum class PurchaseState {
        COMPLETED,
        CONSUMED,
    }
}
