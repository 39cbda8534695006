/*
 * Keeps the raw JSON and signature for verification and parses the JSON once, in the constructor,
 * which throws JSONException when the text is not a JSON object. The getters read fields from the
 * parsed object with optString, so a missing field gives an empty string rather than an error.
 */
package com.belmevik.android.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as in-app billing v3 returns it: its item type ("inapp" or "subs"), the purchase
 * JSON and its signature.
 */
public class Purchase {

    private final String mItemType;
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mJson;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getItemType() {
        return mItemType;
    }

    public String getOrderId() {
        return mJson.optString("orderId");
    }

    public String getSku() {
        return mJson.optString("productId");
    }

    public String getToken() {
        // token is tried first and purchaseToken is the fallback. With neither present, the result
        // is empty.
        return mJson.optString("token", mJson.optString("purchaseToken"));
    }

    public String getDeveloperPayload() {
        return mJson.optString("developerPayload");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        // Includes the full purchase JSON but not the signature.
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
