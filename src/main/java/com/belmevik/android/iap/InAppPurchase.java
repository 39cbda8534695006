/*
 * Bridges Google Play billing, through IabHelper, to native game code, reporting each outcome
 * through the static native callbacks. The single instance is created on first getInstance call,
 * and its constructor immediately starts asynchronous billing setup. A product request made before
 * setup succeeds is stored, keeping only the latest, and replayed when setup finishes. Inventory
 * queries and purchase flows are started on the UI thread, and their listeners pass the results
 * back to native code. The host activity must forward activity results to handleActivityResult for
 * a purchase flow to reach mPurchaseFinishedListener.
 */
package com.belmevik.android.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmevik.android.iap.util.AdjustVerifier;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class InAppPurchase {

    private static final String TAG = "IAP";
    /**
     * Request code that tags this class's purchase flow, so handleActivityResult can tell its
     * results apart from other activity results.
     */
    static final int RC_REQUEST = 9991;

    private static InAppPurchase mSingleton;
    private IabHelper mHelper;
    private boolean mBillingSupported = false;
    /**
     * Holds only the most recent request made before setup succeeded; a later early call
     * overwrites it.
     */
    private String mQueuedProductReqest = null;

    public static boolean handleActivityResult(int requestCode, int resultCode,
                                               Intent data) {
        // Results with other request codes, or arriving before any instance exists, return false
        // so the caller can handle them itself.
        if (requestCode == InAppPurchase.RC_REQUEST && InAppPurchase.mSingleton != null) {
            try {
                return InAppPurchase.mSingleton.mHelper.handleActivityResult(requestCode, resultCode, data);
            }
            catch (Exception e) {
                onPurchaseFailure("Result exception: " + e.getMessage());
            }
        }

        return false;
    }

    // Get singleton instance
    public static InAppPurchase getInstance(){
        if(mSingleton == null){
            // Constructing the instance also starts billing setup, so the first call here opens
            // the connection to the billing service.
            mSingleton = new InAppPurchase();
        }
        return mSingleton;
    }

    // Listener that's called when we finish querying the product details
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            if (result.isFailure()) {
                didFailIabSetup("Query failed: " + result.getMessage());
                return;
            }

            List<SkuDetails> skuDetailsList = inventory.getAllSkuDetails();
            int resultLength = skuDetailsList.size();
            // Each entry is the raw JSON of one product's details, in the order the inventory
            // lists them.
            String[] resultArray = new String[resultLength];

            for (int i = 0; i < resultLength; i++) {
                resultArray[i] = skuDetailsList.get(i).getJson();
            }

            didReceiveResponse(resultArray);
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if(result.isFailure()){
                onPurchaseFailure("Purchase failed: " + result.getMessage());
                return;
            }

            if(purchase.getItemType().equals("subs")){
                //Subscription
            }
            else{
                //Item
            }

            // Notify the Adjust verifier of the completed purchase
            AdjustVerifier.onComplete(purchase);

            // The final true marks this as coming from a live purchase flow, unlike the restore
            // path in loadOwnedPurchases.
            onPurchaseSuccess(purchase.getSku(), purchase.getToken(), purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature(), true);
            Log.d(TAG, "Purchase successful.");
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new  IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                // Only a successful consume passes its token to the verifier; a failed one goes to
                // native code under the Consume tag.
                AdjustVerifier.onConsume(purchase.getToken());
            }
            else {
                reportFailure("Consume", "Consume failed: " + result.getMessage());
            }

            Log.d(TAG, "End consumption flow.");
        }
    };

    // Callbacks into native code
    private static native void didReceiveResponse(String[] productResponse);
    private static native void didFailIabSetup(String error);
    private static native void onPurchaseFailure(String error);
    private static native void onPurchaseSuccess(String purchaseID, String purchaseTokenAndroid, String purchaseOrderID, String purchaseData, String purchaseDataSignature,boolean isPurchaseFlow);
    static native void reportFailure(String tag, String message);

    // Constructor
    private InAppPurchase(){
        // Read the license key from the app resources
        Context cntxt = Cocos2dxActivity.getContext();
        // The key is looked up by resource name at runtime, so the app must define a string
        // resource named GOOGLE_PLAY_LICENSE_KEY.
        int id = cntxt.getResources().getIdentifier("GOOGLE_PLAY_LICENSE_KEY", "string",cntxt.getPackageName());
        mHelper = new IabHelper(cntxt, cntxt.getString(id));

        // Start create IABHelper
        setupIabHelper();
    }

    // Create helper
    private void setupIabHelper(){
        // Perform async startup setup to initialize with connected billing service
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh no, there was a problem.
                    didFailIabSetup("Setup failed: " + result.getMessage());
                    return;
                }

                // Set before replaying the queued request, so requestProduct runs it instead of
                // queuing it again. The lock keeps a request from being queued in between.
                synchronized (InAppPurchase.this) {
                    // Because requestProduct is synchronized on the same instance, holding this
                    // lock means no request can be queued between the flag changing and the queue
                    // being drained. The lock is reentrant, so the nested requestProduct call can
                    // take it again.
                    mBillingSupported = true;

                    // Get any queued requests
                    if(mQueuedProductReqest != null){
                        requestProduct(mQueuedProductReqest);
                        mQueuedProductReqest = null;
                    }
                }

                Log.d(TAG, "Setup successful");
            }
        });
    }

    // Get product IDs and run request
    public synchronized void requestProduct(String productIdentifiers){

        // An empty or null list is reported through the setup-failure callback rather than queued.
        if(productIdentifiers == null || productIdentifiers.length() == 0){
            Log.d(TAG, "productIdentifiers can't be null");
            didFailIabSetup("Requesting no products");
            return;
        }

        if(!mBillingSupported){
            mQueuedProductReqest = productIdentifiers;
            return;
        }

        // Identifiers are comma separated and not trimmed: "a,b" gives ["a","b"], while "a, b"
        // gives ["a"," b"].
        final List skuList = Arrays.asList(productIdentifiers.split(","));
        Log.d(TAG, "Requesting product");

        ((Activity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passing true asks for product details as well as ownership, which
                    // mGotInventoryListener needs for getAllSkuDetails.
                    mHelper.queryInventoryAsync(true, skuList, mGotInventoryListener);
                } catch (Exception e) {
                    didFailIabSetup("Request exception: " + e.getMessage());
                }
            }
        });
    }

    // Purchase product on main ui thread
    public void purchaseProduct(final String sku){
        // A fresh random number is sent as the developer payload for each purchase flow.
        final String extraData = Long.toString((new SecureRandom()).nextLong());

        ((Activity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mHelper.launchPurchaseFlow((Activity) Cocos2dxActivity.getContext(), sku,
                            InAppPurchase.RC_REQUEST, mPurchaseFinishedListener, extraData);
                } catch (Exception e) {
                    onPurchaseFailure("Purchase exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Synchronous consume by sku. Adjust receives the consumed purchase's token. Returns true only
     * when nothing was thrown.
     */
    public boolean consumeProduct(String sku){
        try {
            //Consume the specified sku
            AdjustVerifier.onConsume(mHelper.consume(sku).getToken());
            return true;
        } catch (Exception e) {
            Log.e(TAG, "unable to consume", e);
            reportFailure("Consume", "Consume exception: " + e.getMessage());
            return false;
        }
    }

    public void consumeProduct(Purchase purhcase){
        // Completes later in mConsumeFinishedListener, which does the token reporting and failure
        // handling.
        mHelper.consumeAsync(purhcase, mConsumeFinishedListener);
    }

    public boolean isSubscription(Purchase purchase){
        return purchase.getItemType().equals("subs");
    }

    public void loadOwnedPurchases() {
        try {
            // Passing false fetches ownership only, without product details, and it blocks the
            // calling thread.
            Inventory inv = mHelper.queryInventory(false, null, null);
            if (inv != null) {
                List<Purchase> purchases = inv.getAllPurchases();
                for (Purchase purchase : purchases) {
                    if(!isSubscription(purchase)){
                        // Each owned non-subscription item is also sent to native code under the
                        // Restore tag, and is then reported like a subscription.
                        reportFailure("Restore", "Incomplete purchase: " + purchase.getSku());
                    }
                    // Report
                    onPurchaseSuccess(purchase.getSku(), purchase.getToken(), purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature(), false);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "error during loadOwnedPurchases", e);
            reportFailure("Load", "Load exception: " + e.getMessage());
        }
    }
}
