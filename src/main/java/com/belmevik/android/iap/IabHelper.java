/*
 * Wraps the billing client in the callback shapes of the older helper. startSetup builds and
 * connects the client, and every other call needs it first. The query and consume paths issue the
 * client's async calls and block on each through await for up to 30 seconds, so the Async variants
 * run them on a new thread and post the answer back through mHandler. A purchase started by
 * launchPurchaseFlow is answered only through handleActivityResult, which the activity forwards.
 * Every purchase is checked by verifyPurchase before it is reported.
 */
package com.belmevik.android.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The in-app billing v3 helper that InAppPurchase drives, over the Play Billing client: setup,
 * inventory queries, the purchase flow (whose result comes back through the activity's
 * onActivityResult with the request code it was started with) and consumption. Every purchase it
 * reports is checked against the app's public key: one whose signature does not verify, or any
 * purchase when the key cannot be read, is refused.
 */
public class IabHelper {

    /**
     * Zero is the only code for which IabResult.isSuccess is true. Results built from the client
     * carry its response codes, while the helper's own failures use the negative values below.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    /**
     * The client's product type strings, also stored on each Purchase as its item type.
     */
    public static final String ITEM_TYPE_INAPP = BillingClient.ProductType.INAPP;
    public static final String ITEM_TYPE_SUBS = BillingClient.ProductType.SUBS;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Null until startSetup runs, and every query and consume goes through it.
     */
    private BillingClient mClient;
    /**
     * mRequestCode and mPurchaseListener hold the one purchase flow in progress. A second launch
     * replaces both, so only the latest listener is answered.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;
    /**
     * The Async methods always call their listeners through this main-looper handler, whatever
     * thread did the work.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeping the application context lets the helper outlive the activity that created it.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Purchases reach this helper through handleActivityResult, not the client's listener.
        mClient = BillingClient.newBuilder(mContext).enablePendingPurchases()
                .setListener((result, purchases) -> { }).build();
        // startConnection returns at once, and the listener hears the outcome later: OK, or
        // "Billing unavailable" with the client's code and debug message.
        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                listener.onIabSetupFinished(new IabResult(result.getResponseCode(),
                        isOk(result) ? "Setup successful." : "Billing unavailable: " + result.getDebugMessage()));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Owned purchases of both types and, if asked, the details of the given skus and the owned
     * ones. Blocks until the client answers; throws IllegalStateException on a billing error.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) {
        // One Inventory collects both product types. Each pass of the loop queries owned purchases
        // of one type and then, if asked, details for that type's skus.
        Inventory inv = new Inventory();
        for (String type : new String[] {ITEM_TYPE_INAPP, ITEM_TYPE_SUBS}) {
            List<String> skus = new ArrayList<>();
            // moreItemSkus is used only for in-app items and moreSubsSkus only for subscriptions.
            // A null list adds nothing.
            List<String> more = type.equals(ITEM_TYPE_INAPP) ? moreItemSkus : moreSubsSkus;
            if (more != null) {
                skus.addAll(more);
            }
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(type).build();
            // The callback turns a billing error into null, so null here means a non-OK answer. A
            // timeout throws from await instead.
            List<com.android.billingclient.api.Purchase> owned = await(done -> mClient.queryPurchasesAsync(params,
                    (result, purchases) -> done.accept(isOk(result) ? purchases : null)));
            if (owned == null) {
                throw new IllegalStateException("Error refreshing inventory (querying owned items).");
            }
            for (com.android.billingclient.api.Purchase p : owned) {
                // A purchase that fails verification is skipped without error. It stays out of the
                // inventory, and its products are not added to the details request.
                if (!verifyPurchase(p.getOriginalJson(), p.getSignature())) {
                    continue;
                }
                try {
                    // Purchase parses the JSON here. A parse failure aborts the whole query rather
                    // than dropping one purchase.
                    inv.addPurchase(new Purchase(type, p.getOriginalJson(), p.getSignature()));
                } catch (Exception e) {
                    throw new IllegalStateException("Error parsing purchase: " + e.getMessage());
                }
                // Owned skus join the requested ones so their details come back too. A sku in both
                // lists is requested twice, but the Inventory map keeps one entry per sku.
                skus.addAll(p.getProducts());
            }
            // With nothing requested and nothing owned of this type, the details call is skipped.
            // For example, a subscription pass with no subs skus and no subscriptions makes no
            // details call.
            if (querySkuDetails && !skus.isEmpty()) {
                querySkuDetails(inv, type, skus);
            }
        }
        return inv;
    }

    private void querySkuDetails(Inventory inv, String type, List<String> skus) {
        // Every product in one request gets the type of the current pass.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String sku : skus) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(type).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        List<ProductDetails> details = await(done -> mClient.queryProductDetailsAsync(params,
                (result, list) -> done.accept(isOk(result) ? list : null)));
        if (details == null) {
            throw new IllegalStateException("Error refreshing inventory (querying prices of items).");
        }
        // Details are added in the order returned. A SkuDetails that cannot be built ends the
        // whole query with an IllegalStateException.
        for (ProductDetails d : details) {
            try {
                inv.addSkuDetails(new SkuDetails(d));
            } catch (Exception e) {
                throw new IllegalStateException("Error parsing product details: " + e.getMessage());
            }
        }
    }

    /** Runs queryInventory off the calling thread and answers the listener on the main thread. */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // Uses a new thread for each call because queryInventory blocks in await. The listener
        // gets either an inventory with an OK result, or a null inventory with
        // IABHELPER_BAD_RESPONSE and the exception's message.
        new Thread(() -> {
            IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            Inventory inv = null;
            try {
                // moreSkus asks only for in-app details. Subscription details come only for
                // subscriptions that are owned.
                inv = queryInventory(querySkuDetails, moreSkus, null);
            } catch (IllegalStateException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, e.getMessage());
            }
            final IabResult finalResult = result;
            final Inventory finalInv = inv;
            mHandler.post(() -> listener.onQueryInventoryFinished(finalResult, finalInv));
        }).start();
    }

    /** Opens the Play purchase screen for an in-app sku; the answer comes to handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Stored before the activity starts, so handleActivityResult can match the answer to this
        // flow.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        // The purchase screen is the billing library's ProxyBillingActivity, given the sku and
        // extraData as extras under its own keys.
        Intent buyIntent = new Intent(act, ProxyBillingActivity.class)
                .putExtra(ProxyBillingActivity.PRODUCT_ID, sku)
                .putExtra(ProxyBillingActivity.DEVELOPER_PAYLOAD, extraData);
        act.startActivityForResult(buyIntent, requestCode);
    }

    /** Returns false for a request code this helper did not start; otherwise answers the listener. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code belongs to some other activity result, and a null listener
        // means this flow was already answered. In both cases the caller keeps handling the result
        // itself.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any answer, so each flow is answered at most once even if the result
        // arrives again.
        mPurchaseListener = null;
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE counts as OK. For example, RESULT_OK with no code goes on to
        // parse the purchase.
        int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        // RESULT_OK with code 0 is a purchase to parse and verify. RESULT_OK with another code
        // passes that code to the listener, RESULT_CANCELED is a user cancel, and any other result
        // code is unknown.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            Purchase purchase;
            try {
                // Purchases from this flow are typed in-app, matching the in-app skus
                // launchPurchaseFlow opens. Missing or malformed data throws and is reported as a
                // parse failure.
                purchase = new Purchase(ITEM_TYPE_INAPP, data.getStringExtra("INAPP_PURCHASE_DATA"),
                        data.getStringExtra("INAPP_DATA_SIGNATURE"));
            } catch (Exception e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            // Verification uses the raw JSON exactly as received, because the signature is checked
            // against those bytes.
            if (!verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed"), null);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /** Consumes the owned in-app purchase of the sku and returns it; throws if none is consumed. */
    public Purchase consume(String sku) {
        // Starts from a fresh inventory query without details, so consume makes at least two
        // blocking billing calls and sees only purchases that pass verification.
        for (Purchase purchase : queryInventory(false, null, null).getAllPurchases()) {
            // Only an in-app purchase is consumed, and a subscription with the same sku is passed
            // over. The inventory keys purchases by sku, so there is at most one candidate.
            if (purchase.getSku().equals(sku) && purchase.getItemType().equals(ITEM_TYPE_INAPP)) {
                BillingResult result = consumeToken(purchase.getToken());
                if (!isOk(result)) {
                    throw new IllegalStateException("Error consuming sku " + sku + ": " + result.getDebugMessage());
                }
                return purchase;
            }
        }
        throw new IllegalStateException("Item not owned: " + sku);
    }

    /** Consumes off the calling thread and answers the listener on the main thread. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(() -> {
            // Consumes the given token without re-checking ownership. The result carries the
            // client's own code: OK becomes a successful IabResult, and any billing error keeps
            // its code and debug message.
            BillingResult consumed = consumeToken(purchase.getToken());
            IabResult result = new IabResult(consumed.getResponseCode(),
                    isOk(consumed) ? "Successful consume of sku " + purchase.getSku() : consumed.getDebugMessage());
            mHandler.post(() -> listener.onConsumeFinished(purchase, result));
        }).start();
    }

    private BillingResult consumeToken(String token) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(token).build();
        // The client's purchaseToken argument is dropped, and only the BillingResult decides
        // success.
        return await(done -> mClient.consumeAsync(params, (result, purchaseToken) -> done.accept(result)));
    }

    /**
     * Whether the purchase data carries the signature of the app's key (base64 X.509, SHA1withRSA).
     * False when there is no signature or the key cannot be read.
     */
    private boolean verifyPurchase(String signedData, String signatureBase64) {
        // Empty or null data or signature returns false before any key work, so a purchase without
        // a signature is always refused.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signatureBase64)) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            // The key is decoded and parsed on every call. A key that cannot be read throws inside
            // the try and returns false, so every purchase is then refused.
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            // getBytes uses the platform default charset, which on Android is UTF-8.
            signature.update(signedData.getBytes());
            // A signature that is not valid base64 throws and returns false, just like a mismatch.
            return signature.verify(Base64.decode(signatureBase64, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isOk(BillingResult result) {
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /** Waits for a billing callback; the client may answer on any thread. */
    private static <T> T await(Consumer<Consumer<T>> call) {
        // AtomicReference hands the value across threads. set happens before countDown, so the
        // waiting thread sees the value once the latch opens.
        AtomicReference<T> answer = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        // The callback may run before call.accept returns. The latch is already open then, and
        // await returns at once.
        call.accept(value -> {
            answer.set(value);
            latch.countDown();
        });
        try {
            // Waits at most 30 seconds, so a client that never calls back ends the call with an
            // IllegalStateException.
            if (!latch.await(30, TimeUnit.SECONDS)) {
                throw new IllegalStateException("Billing service timed out");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException("Interrupted waiting for billing");
        }
        // Null when the callback passed null, which the query paths read as a billing error.
        return answer.get();
    }
}
