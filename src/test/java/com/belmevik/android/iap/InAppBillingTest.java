/*
 * Drives InAppBilling the way native code would and checks what reaches native through shadows
 * that append one text line per callback to NativeCalls.calls. setUp clears the store catalog,
 * registers one in-app product and one subscription, and asks for both before every test.
 * startHost then builds the host activity, after which product lists, purchases and restores
 * report back asynchronously; tests block on them with waitFor. A purchase completes only if
 * PlayStore.pay was called for that product first; otherwise it fails with USER_CANCELED. Adjust
 * verification reports land in the same list through NativeCalls.ShadowAdjustVerifier.
 */
package com.belmevik.android.iap;

import static com.belmevik.android.iap.NativeCalls.calls;
import static com.belmevik.android.iap.NativeCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.ProductDetails;
import com.belmevik.android.app.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** InAppBilling as native code calls it, over BillingObserver and the Play Store stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InAppBillingTest.ShadowInAppBilling.class, NativeCalls.ShadowAdjustVerifier.class})
public class InAppBillingTest {

    // Last result passed to doIAPCompleted, read by buy on the test thread after waitFor returns.
    // It may be written on another thread, so it is volatile. setUp resets it to null, and every
    // later completion overwrites it.
    static volatile CompletionResult completed;

    /** Static methods: see NativeCalls.ShadowAdjustVerifier. */
    @Implements(InAppBilling.class)
    public static class ShadowInAppBilling {
        /**
         * Builds "products <isOneTime>", then " id=formattedPrice" for each product, then " on
         * <thread>". For example, the gem list gives "products true gem=$0.99 on GLThread".
         */
        @Implementation
        protected static void doHandleProducts(ProductDetails[] products, boolean isOneTime) {
            StringBuilder text = new StringBuilder("products " + isOneTime);
            for (ProductDetails p : products) {
                // A subscription has no one-time offer, so its price comes from the first pricing
                // phase of its first offer.
                ProductDetails.OneTimePurchaseOfferDetails price = p.getOneTimePurchaseOfferDetails() != null
                        ? p.getOneTimePurchaseOfferDetails()
                        : p.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
                text.append(" ").append(p.getProductId()).append("=").append(price.getFormattedPrice());
            }
            // The thread name is recorded so tests can assert which thread the callback ran on.
            calls.add(text.append(" on ").append(Thread.currentThread().getName()).toString());
        }

        @Implementation
        protected static void doIAPCompleted(CompletionResult result, boolean allowRetry) {
            // Stored before the line is added, so once waitFor sees "completed <id>", this field
            // already holds that result.
            completed = result;
            // allowRetry shows up as true for a fresh purchase and false when a restore reports
            // the purchase again.
            calls.add("completed " + result.getProductID() + " " + allowRetry);
        }

        @Implementation
        protected static void doIAPFailed(String tag, String error) {
            calls.add("failed " + error);
        }

        @Implementation
        protected static void doLogFailure(String tag, String error) {
            calls.add("log " + tag + " " + error);
        }

        @Implementation
        protected static void doSetupFailure(String error) {
            calls.add("setup " + error);
        }

        @Implementation
        protected static void doCheckAutoRenewalSubscriptionsStatus(String[] identifiers) {
            calls.add("renewal " + Arrays.toString(identifiers));
        }
    }

    @After
    public void tearDown() {
        // Cleared after a test, not before one: the application (created before @Before) may
        // already have reported.
        calls.clear();
    }

    @Before
    public void setUp() {
        completed = null;
        PlayStore.reset();
        // Prices are in micros: $0.99 is 0.99 × 1,000,000 = 990_000.
        PlayStore.addInApp("gem", "Gems", "$0.99", 990_000L, "USD");
        PlayStore.addSubscription("gold_monthly", "Gold", "gold-offer", "$4.99", 4_990_000L, "USD");
        // The IDs are registered before any host exists; the product lists reach native only once
        // startHost connects billing.
        InAppBilling.INSTANCE.requestProductData(new String[] {"gem"}, new String[] {"gold_monthly"});
    }

    /** The game's host is running (its resume connects billing). */
    static void startHost() {
        // setup() runs the activity through create, start and resume.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    // Paying first lets the next purchase flow for this product succeed instead of being canceled.
    private CompletionResult buy(String productId) throws InterruptedException {
        PlayStore.pay(productId);
        InAppBilling.INSTANCE.purchaseProduct(productId);
        // waitFor returns the first matching line, so this relies on no earlier "completed <id>"
        // line still being in calls.
        waitFor("completed " + productId);
        return completed;
    }

    @Test
    public void pricesReachNativeForInAppAndSubscriptionIds() throws Exception {
        startHost();
        // In-app and subscription lists arrive as separate calls, told apart by the isOneTime
        // flag.
        assertEquals("products true gem=$0.99 on GLThread", waitFor("products true"));
        assertEquals("products false gold_monthly=$4.99 on GLThread", waitFor("products false"));
    }

    @Test
    public void purchaseTheUserCancelsFails() throws Exception {
        startHost();
        // Nothing was paid, so the flow ends as a user cancellation and never completes.
        InAppBilling.INSTANCE.purchaseProduct("gem");
        assertEquals("failed USER_CANCELED", waitFor("failed"));
        assertFalse(calls.toString().contains("completed"));
    }

    @Test
    public void paidPurchaseCompletesAndAdjustVerifiesIt() throws Exception {
        startHost();
        CompletionResult result = buy("gem");
        assertTrue(calls.contains("completed gem true"));
        // The result carries exactly the JSON the store holds for its purchase token.
        assertEquals(PlayStore.find(result.getPurchaseToken()).getOriginalJson(), result.getOriginalJSON());
        assertEquals("adjust completed iapVerificationPassed", waitFor("adjust"));
    }

    @Test
    public void restoreReportsOwnedPurchases() throws Exception {
        startHost();
        buy("gem");
        buy("gold_monthly");
        // Cleared so that only the restore's callbacks remain to be checked.
        calls.clear();
        InAppBilling.INSTANCE.loadOwnedPurchases();
        // Only owned subscriptions are listed for the renewal check.
        assertEquals("renewal [gold_monthly]", waitFor("renewal"));
        assertTrue(calls.contains("completed gem false"));
        assertTrue(calls.contains("completed gold_monthly false"));
        // The consumable is logged under tag "Restore" as incomplete; the subscription is not.
        assertTrue(calls.contains("log Restore Incomplete purchase: gem"));
        assertFalse(calls.contains("log Restore Incomplete purchase: gold_monthly"));
    }

    @Test
    public void consumedPurchaseIsGoneAndAdjustReportsIt() throws Exception {
        startHost();
        String token = buy("gem").getPurchaseToken();
        // The consume happens only after the verifier has reported on the purchase.
        waitFor("adjust completed");
        InAppBilling.INSTANCE.consumePurchase(token);
        assertEquals("adjust consumed iapVerificationPassed", waitFor("adjust consumed"));
        calls.clear();
        InAppBilling.INSTANCE.loadOwnedPurchases();
        waitFor("renewal");
        // After consumption the gem is no longer among owned purchases, so the restore does not
        // report it.
        assertFalse(calls.toString().contains("completed gem"));
    }

    @Test
    public void buyingWhatIsOwnedFailsAndItsPaymentDoesNotCarryOver() throws Exception {
        startHost();
        String token = buy("gem").getPurchaseToken();
        waitFor("adjust completed");
        // Paying again while the gem is still owned must not produce a second purchase.
        PlayStore.pay("gem");
        InAppBilling.INSTANCE.purchaseProduct("gem");
        waitFor("failed ITEM_ALREADY_OWNED");
        InAppBilling.INSTANCE.consumePurchase(token);
        waitFor("adjust consumed");
        calls.clear();
        InAppBilling.INSTANCE.purchaseProduct("gem");
        // After the consume, a purchase with no fresh payment is canceled, which shows the payment
        // refused earlier was not kept.
        assertEquals("failed USER_CANCELED", waitFor("failed"));
    }

    @Test
    public void acknowledgeMarksThePurchaseAndAnUnknownTokenIsLogged() throws Exception {
        startHost();
        String token = buy("gold_monthly").getPurchaseToken();
        InAppBilling.INSTANCE.acknowledgePurchase(token);
        InAppBilling.INSTANCE.acknowledgePurchase("no-such-token");
        // The unknown token produces a native call containing " ITEM_NOT_OWNED"; the valid token's
        // acknowledgement is then checked on the store.
        waitFor(" ITEM_NOT_OWNED");
        assertTrue(PlayStore.find(token).isAcknowledged());
    }

    @Test
    public void subscriptionOfferDetailsComeFromTheFirstPricingPhase() {
        // Needs no host: the mapping works directly on the store's offer list. 39.99 × 1,000,000 =
        // 39_990_000 micros.
        ProductDetails gold = PlayStore.addSubscription("gold_yearly", "Gold", "y", "$39.99", 39_990_000L, "EUR");
        assertEquals(new SubscriptionOfferDetails("$39.99", 39_990_000L, "EUR"),
                SubscriptionOfferDetails.Companion.from(gold.getSubscriptionOfferDetails()));
        // An empty offer list maps to null instead of throwing.
        assertNull(SubscriptionOfferDetails.Companion.from(Collections.emptyList()));
    }
}
