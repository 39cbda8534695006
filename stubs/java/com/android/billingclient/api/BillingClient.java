// Stand-in for the Play Billing Library's BillingClient. The Play Store behind it is PlayStore
// (products a test defines, purchases made through a flow); queries, consume and acknowledge
// answer at once from that state, and a purchase flow reports to the PurchasesUpdatedListener
// later on the main thread, as the user's answer would.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This builds even without a listener or enablePendingPurchases; the real builder throws
         * for either.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This sets ready and calls back with OK before returning, and this class never calls
     * onBillingServiceDisconnected; the real client connects in the background.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    private BillingResult notReady() {
        return ready ? null : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    /**
     * Once connected, any feature name gets OK; the real client asks the Play Store.
     */
    public BillingResult isFeatureSupported(String feature) {
        BillingResult error = notReady();
        return error != null ? error : result(BillingResponseCode.OK, feature);
    }

    /**
     * This listener runs before the method returns, as in queryPurchasesAsync, consumeAsync and
     * acknowledgePurchase; the real client answers later.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        BillingResult error = notReady();
        List<ProductDetails> found = new ArrayList<>();
        if (error == null) {
            for (QueryProductDetailsParams.Product product : params.products) {
                ProductDetails details = PlayStore.product(product.id);
                if (details != null && details.getProductType().equals(product.type)) {
                    found.add(details);
                }
            }
        }
        l.onProductDetailsResponse(error != null ? error : result(BillingResponseCode.OK, ""), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        BillingResult error = notReady();
        List<Purchase> owned = error != null ? Collections.<Purchase>emptyList() : PlayStore.owned(params.type);
        l.onQueryPurchasesResponse(error != null ? error : result(BillingResponseCode.OK, ""), owned);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        BillingResult error = notReady();
        if (error == null) {
            error = PlayStore.consume(params.token)
                    ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "Not owned: " + params.token);
        }
        l.onConsumeResponse(error, params.token);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        BillingResult error = notReady();
        if (error == null) {
            error = PlayStore.acknowledge(params.token)
                    ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "Not owned: " + params.token);
        }
        l.onAcknowledgePurchaseResponse(error);
    }

    /**
     * Shows the purchase to the user: it is paid only if a test called PlayStore.pay for the
     * product, otherwise the user cancels. The answer reaches the listener on the main thread.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult error = notReady();
        if (error != null) {
            return error;
        }
        // Only the first product is bought, and its offer token is never read.
        ProductDetails details = params.products.get(0).details;
        if (PlayStore.product(details.getProductId()) == null) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown product: " + details.getProductId());
        }
        final BillingResult answer;
        final List<Purchase> purchases;
        if (PlayStore.isOwned(details.getProductId())) {
            PlayStore.endOwnedFlow(details.getProductId());
            answer = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Already owned");
            purchases = null;
        } else {
            Purchase purchase = PlayStore.buy(details.getProductId(), "", context.getPackageName());
            answer = purchase != null ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.USER_CANCELED, "User canceled");
            purchases = purchase != null ? new ArrayList<>(Collections.singletonList(purchase)) : null;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(answer, purchases));
        return result(BillingResponseCode.OK, "");
    }
}
