/*
 * Drives the older InAppPurchase bridge the way native code would, recording its native callbacks
 * as lines in NativeCalls.calls. Each test starts from a reset store holding one in-app product
 * and one subscription, with a running host activity. A purchase goes through an activity result:
 * purchaseProduct starts ProxyBillingActivity for result, and buy creates that screen and hands
 * its result back to the host. payForGem sets a signature the app cannot verify before paying, so
 * the tests check that such a purchase is refused, cannot be consumed and is not restored.
 */
package com.belmevik.android.iap;

import static com.belmevik.android.iap.NativeCalls.calls;
import static com.belmevik.android.iap.NativeCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.ProxyBillingActivity;
import com.belmevik.android.app.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** The legacy InAppPurchase bridge as native code calls it, over IabHelper and the Play Store stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InAppPurchaseTest.ShadowInAppPurchase.class, NativeCalls.ShadowAdjustVerifier.class})
public class InAppPurchaseTest {

    @Implements(InAppPurchase.class)
    public static class ShadowInAppPurchase {
        /**
         * Turns each product JSON into "productId=price". For example, the gem gives "products
         * [gem=$0.99]".
         */
        @Implementation
        protected static void didReceiveResponse(String[] productResponse) throws Exception {
            List<String> products = new ArrayList<>();
            for (String json : productResponse) {
                JSONObject product = new JSONObject(json);
                products.add(product.getString("productId") + "=" + product.getString("price"));
            }
            calls.add("products " + products);
        }

        @Implementation
        protected static void didFailIabSetup(String error) {
            calls.add("setup " + error);
        }

        @Implementation
        protected static void onPurchaseFailure(String error) {
            calls.add("failure " + error);
        }

        @Implementation
        protected static void onPurchaseSuccess(String purchaseID, String purchaseTokenAndroid, String purchaseOrderID,
                                                String purchaseData, String purchaseDataSignature, boolean isPurchaseFlow) {
            // Appends " sold" when the token belongs to a purchase the store recorded, and "
            // unknown" otherwise.
            calls.add("success " + purchaseID + " " + isPurchaseFlow
                    + (PlayStore.find(purchaseTokenAndroid) != null ? " sold" : " unknown"));
        }

        @Implementation
        protected static void reportFailure(String tag, String message) {
            calls.add("report " + tag + " " + message);
        }
    }

    private Activity host;

    @Before
    public void setUp() {
        PlayStore.reset();
        PlayStore.addInApp("gem", "Gems", "$0.99", 990_000L, "USD");
        PlayStore.addSubscription("gold_monthly", "Gold", "gold-offer", "$4.99", 4_990_000L, "USD");
        // Kept because buy needs the activity that started the purchase screen in order to deliver
        // its result.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        calls.clear();
    }

    /** Buys through the Play purchase screen, whose result comes back to the host activity. */
    private void buy(String sku) {
        InAppPurchase.getInstance().purchaseProduct(sku);
        ShadowActivity shadowHost = shadowOf(host);
        // Fails if purchaseProduct started nothing for result; the request code must match for the
        // host to route the result back.
        ShadowActivity.IntentForResult started = shadowHost.getNextStartedActivityForResult();
        assertEquals(InAppPurchase.RC_REQUEST, started.requestCode);
        // the manifest declares the purchase screen
        assertNotNull(host.getPackageManager().resolveActivity(started.intent, 0));
        // Only create() runs; the result the screen sets during creation is what gets handed back.
        Activity screen = Robolectric.buildActivity(ProxyBillingActivity.class, started.intent).create().get();
        // Delivers the screen's result code and intent to the host as if the screen had finished.
        shadowHost.receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The user pays for the gem; the purchase carries a signature the app's key cannot verify. */
    private void payForGem() throws InterruptedException {
        // Set before paying so the purchase made next carries this signature.
        PlayStore.setSignature("bWFkZS11cCBzaWduYXR1cmU=");
        PlayStore.pay("gem");
        buy("gem");
        // The refusal arrives as a failure callback; waiting here lets callers start from a
        // settled state.
        waitFor("failure");
    }

    @Test
    public void requestReturnsInAppProductsAndAnEmptyRequestFails() throws Exception {
        // Takes a comma-separated list; only the in-app ID comes back, so the subscription is not
        // listed.
        InAppPurchase.getInstance().requestProduct("gem,gold_monthly");
        assertEquals("products [gem=$0.99]", waitFor("products"));
        InAppPurchase.getInstance().requestProduct("");
        // An empty request is reported as a setup failure, not as an empty product list.
        assertEquals("setup Requesting no products", waitFor("setup"));
    }

    @Test
    public void purchaseResultComesThroughTheActivityAndAnUnverifiedOneIsRefused() throws Exception {
        buy("gem");
        // No payment was made, so the screen returns a cancellation.
        assertEquals("failure Purchase failed: User canceled.", waitFor("failure"));
        calls.clear();
        payForGem();
        // Exactly one call: the signature failure, with no success line for the paid gem.
        assertEquals(List.of("failure Purchase failed: Signature verification failed"), calls);
    }

    @Test
    public void consumeBySkuFindsNoUnverifiedPurchase() throws Exception {
        payForGem();
        // Returns false and reports under tag "Consume", because the refused purchase is not
        // owned.
        assertFalse(InAppPurchase.getInstance().consumeProduct("gem"));
        assertEquals("report Consume Consume exception: Item not owned: gem", waitFor("report"));
    }

    @Test
    public void restoreReportsNoUnverifiedPurchase() throws Exception {
        payForGem();
        calls.clear();
        InAppPurchase.getInstance().loadOwnedPurchases();
        // Checked right after the call: the restore sent nothing to native.
        assertEquals(List.of(), calls);
    }
}
