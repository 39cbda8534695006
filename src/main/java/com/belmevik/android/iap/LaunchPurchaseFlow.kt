package com.belmevik.android.iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.belmevik.android.app.MainActivity
import org.cocos2dx.lib.Cocos2dxActivity

private suspend fun BillingClient.launchPurchaseFlow(purchaseParams: BillingFlowParams): BillingResult {
    // The billing flow needs the current activity; this cast throws if the Cocos2dx context is not
    // MainActivity.
    val activity = Cocos2dxActivity.getContext() as MainActivity
    return launchBillingFlow(activity, purchaseParams)
}
