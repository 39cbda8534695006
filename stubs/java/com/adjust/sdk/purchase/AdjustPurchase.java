// Stand-in for the Adjust purchase verifier (AdjustPurchase), whose server asks Google Play about
// a purchase: here it asks the Play Store stand-in. A purchase passes if the store sold that
// product under that token, fails otherwise, and is not verified before init. The verdict comes
// back on the main thread.
package com.adjust.sdk.purchase;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;

public class AdjustPurchase {

    private static ADJPConfig sConfig = null;

    public static void init(ADJPConfig config) {
        sConfig = config;
    }

    public static void verifyPurchase(String sku, String token, String payload, OnADJPVerificationFinished listener) {
        final ADJPVerificationInfo info;
        if (sConfig == null) {
            info = new ADJPVerificationInfo(ADJPVerificationState.ADJPVerificationStateNotVerified,
                    "Adjust purchase SDK not initialised");
        } else {
            Purchase purchase = PlayStore.find(token);
            boolean sold = purchase != null && purchase.getProducts().contains(sku);
            info = new ADJPVerificationInfo(sold ? ADJPVerificationState.ADJPVerificationStatePassed
                            : ADJPVerificationState.ADJPVerificationStateFailed,
                    (sold ? "Purchase verified: " : "No such purchase: ") + sku);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onVerificationFinished(info));
    }
}
