/*
 * Reduces a product's subscription offers to one price value. from takes the first offer and its
 * first pricing phase, and copies that phase's formatted price, micros amount and currency code;
 * it returns null when either list is empty. The file-level extension property applies from to a
 * ProductDetails and passes null through when the product has no offer list.
 */
package com.belmevik.android.iap

import com.android.billingclient.api.ProductDetails

data class SubscriptionOfferDetails(
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
) {
    companion object {
        private val ProductDetails.PricingPhases.formattedPrice: String?
            get() = if (pricingPhaseList.size > 0) pricingPhaseList.first().formattedPrice else null

        private val ProductDetails.PricingPhases.priceAmountMicros: Long?
            get() = if (pricingPhaseList.size > 0) pricingPhaseList.first().priceAmountMicros else null

        private val ProductDetails.PricingPhases.priceCurrencyCode: String?
            get() = if (pricingPhaseList.size > 0) pricingPhaseList.first().priceCurrencyCode else null

        fun from(subscriptionOfferDetails: List<ProductDetails.SubscriptionOfferDetails>): SubscriptionOfferDetails? {
            // Checking both lists here keeps the two first() calls below from throwing
            // NoSuchElementException on empty input.
            if (subscriptionOfferDetails.isEmpty() || subscriptionOfferDetails.first().pricingPhases.pricingPhaseList.isEmpty()) {
                return null
            }
            val pricingPhase =
                subscriptionOfferDetails.first().pricingPhases.pricingPhaseList.first()
            return SubscriptionOfferDetails(
                formattedPrice = pricingPhase.formattedPrice,
                priceAmountMicros = pricingPhase.priceAmountMicros,
                priceCurrencyCode = pricingPhase.priceCurrencyCode
            )
        }
    }
}

/**
 * A null offer list short-circuits through let, so from is never called and the result is null.
 */
private val ProductDetails.subscriptionOfferDetailsShim: SubscriptionOfferDetails?
    get() = subscriptionOfferDetails?.let { SubscriptionOfferDetails.from(it) }
