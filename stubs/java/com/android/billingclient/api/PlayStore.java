// Stand-in for the Google Play Store account behind the Play Billing Library, which cannot be
// reached here: the products a test defines, and the purchases made through a purchase flow,
// then consumed or acknowledged. A flow is paid only after a test's own call to pay(productId),
// which holds for the product's next flow alone; otherwise the user cancels it. There is no Play
// key to sign purchases: they carry the signature a test sets, none by default.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PlayStore {

    private static final class Record {
        final String type;
        Purchase purchase;
        boolean consumed;

        Record(String type, Purchase purchase) {
            this.type = type;
            this.purchase = purchase;
        }
    }

    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final Set<String> paying = new HashSet<>();
    private static final List<Record> records = new ArrayList<>();
    private static String signature = "";

    public static synchronized ProductDetails addInApp(String id, String title, String price, long micros, String currency) {
        ProductDetails details = new ProductDetails(id, BillingClient.ProductType.INAPP, title,
                new ProductDetails.OneTimePurchaseOfferDetails(price, micros, currency), null);
        products.put(id, details);
        return details;
    }

    public static synchronized ProductDetails addSubscription(String id, String title, String offerToken,
                                                              String price, long micros, String currency) {
        ProductDetails.PricingPhases phases = new ProductDetails.PricingPhases(
                Collections.singletonList(new ProductDetails.PricingPhase(price, micros, currency)));
        ProductDetails details = new ProductDetails(id, BillingClient.ProductType.SUBS, title, null,
                Collections.singletonList(new ProductDetails.SubscriptionOfferDetails(offerToken, phases)));
        products.put(id, details);
        return details;
    }

    /** The user pays the next purchase flow for the product. */
    public static synchronized void pay(String productId) {
        paying.add(productId);
    }

    /** The signature the store gives the purchases it sells from now on. */
    public static synchronized void setSignature(String purchaseSignature) {
        signature = purchaseSignature;
    }

    public static synchronized void reset() {
        products.clear();
        paying.clear();
        records.clear();
        signature = "";
    }

    /** The purchase with this token, consumed or not; null if the store never sold it. */
    public static synchronized Purchase find(String token) {
        for (Record record : records) {
            if (record.purchase.getPurchaseToken().equals(token)) {
                return record.purchase;
            }
        }
        return null;
    }

    static synchronized ProductDetails product(String id) {
        return products.get(id);
    }

    static synchronized boolean isOwned(String productId) {
        for (Record record : records) {
            // Only a consume clears ownership, so a subscription here stays owned, with no expiry
            // or cancellation as on Play.
            if (!record.consumed && record.purchase.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    /** A purchase flow for the product ended on what the user owns: a pay() mark was for that flow. */
    static synchronized void endOwnedFlow(String productId) {
        paying.remove(productId);
    }

    /** Runs the user's side of a purchase flow: the new purchase if paid, null if cancelled. */
    static synchronized Purchase buy(String productId, String payload, String packageName) {
        ProductDetails details = products.get(productId);
        if (details == null || !paying.remove(productId)) {
            return null;
        }
        try {
            // Order ids here just count the purchases sold, GPA.1 for the first, where Play's
            // order ids carry several numbered groups.
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + (records.size() + 1))
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("developerPayload", payload)
                    .put("autoRenewing", details.getProductType().equals(BillingClient.ProductType.SUBS))
                    .put("acknowledged", false);
            Purchase purchase = new Purchase(json.toString(), signature);
            records.add(new Record(details.getProductType(), purchase));
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized List<Purchase> owned(String type) {
        List<Purchase> owned = new ArrayList<>();
        for (Record record : records) {
            if (!record.consumed && record.type.equals(type)) {
                owned.add(record.purchase);
            }
        }
        return owned;
    }

    static synchronized boolean consume(String token) {
        for (Record record : records) {
            if (!record.consumed && record.purchase.getPurchaseToken().equals(token)) {
                record.consumed = true;
                return true;
            }
        }
        return false;
    }

    static synchronized boolean acknowledge(String token) {
        for (Record record : records) {
            if (!record.consumed && record.purchase.getPurchaseToken().equals(token)) {
                try {
                    JSONObject json = new JSONObject(record.purchase.getOriginalJson()).put("acknowledged", true);
                    record.purchase = new Purchase(json.toString(), record.purchase.getSignature());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }
}
