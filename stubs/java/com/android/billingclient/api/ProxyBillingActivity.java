// Stand-in for the Play purchase screen that the Billing Library's ProxyBillingActivity shows:
// started for a result with the product and payload, it answers with the purchase if the user
// paid (PlayStore.pay) and a cancel otherwise, in the extras of the in-app billing buy intent.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {

    public static final String PRODUCT_ID = "productId";
    public static final String DEVELOPER_PAYLOAD = "developerPayload";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String productId = getIntent().getStringExtra(PRODUCT_ID);
        Intent data = new Intent();
        if (PlayStore.product(productId) == null) {
            data.putExtra("RESPONSE_CODE", BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            setResult(RESULT_OK, data);
        } else if (PlayStore.isOwned(productId)) {
            PlayStore.endOwnedFlow(productId);
            data.putExtra("RESPONSE_CODE", BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
            setResult(RESULT_OK, data);
        } else {
            Purchase purchase = PlayStore.buy(productId, getIntent().getStringExtra(DEVELOPER_PAYLOAD), getPackageName());
            if (purchase == null) {
                data.putExtra("RESPONSE_CODE", BillingClient.BillingResponseCode.USER_CANCELED);
                setResult(RESULT_CANCELED, data);
            } else {
                data.putExtra("RESPONSE_CODE", BillingClient.BillingResponseCode.OK);
                data.putExtra("INAPP_PURCHASE_DATA", purchase.getOriginalJson());
                data.putExtra("INAPP_DATA_SIGNATURE", purchase.getSignature());
                setResult(RESULT_OK, data);
            }
        }
        // Closes within onCreate with no screen shown, where the library's activity waits for the
        // Play purchase screen's result.
        finish();
    }
}
