/*
 * Converts a billing ProductDetails once, in the constructor, into a JSON string, and keeps only
 * that string and the sku. Any exception during the conversion reaches queryInventory, which
 * reports it as an error parsing product details.
 */
package com.belmevik.android.iap;

import com.android.billingclient.api.ProductDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details in the in-app billing v3 JSON form the game reads: productId, type, title,
 * price, price_amount_micros and price_currency_code (a subscription's from its first offer's
 * first pricing phase).
 */
public class SkuDetails {

    private final String mSku;
    private final String mJson;

    SkuDetails(ProductDetails details) throws JSONException {
        mSku = details.getProductId();
        ProductDetails.OneTimePurchaseOfferDetails price = details.getOneTimePurchaseOfferDetails();
        if (price == null) {
            price = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
        }
        // price_amount_micros is the price times one million, so 0.99 becomes 990000. It is stored
        // as a JSON number, not a string.
        mJson = new JSONObject()
                .put("productId", mSku)
                .put("type", details.getProductType())
                .put("title", details.getTitle())
                .put("price", price.getFormattedPrice())
                .put("price_amount_micros", price.getPriceAmountMicros())
                .put("price_currency_code", price.getPriceCurrencyCode())
                .toString();
    }

    public String getSku() {
        return mSku;
    }

    public String getJson() {
        return mJson;
    }
}
