// Stand-in for Google Play Billing 4.0 (an app-store billing service): the store behind the stand-in client: a small table of offers, and purchases only when a test has made it paid.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The offers the app asks for, keyed by their sku ids. Nothing is ever paid: {@link #buy} gives no
 * purchase and the purchase lists stay empty. Only tests call {@link #setPaidForTests}, from the
 * test tree in this package, to have a purchase flow end as paid.
 */
final class PlayStoreStandIn {

    private static final String[][] OFFERS = {
            // sku, type, price, price in micros, period, free trial, introductory price, its micros, its period, its cycles
            {"fr.garrino.codedelaroute.1week.high", BillingClient.SkuType.SUBS, "3,99\u00a0€", "3990000", "P1W", "", "", "0", "", "0"},
            {"fr.garrino.codedelaroute.1month.high", BillingClient.SkuType.SUBS, "9,99\u00a0€", "9990000", "P1M", "P3D", "", "0", "", "0"},
            {"com.garrino.cdr.abonnement.digipass.1month.high", BillingClient.SkuType.SUBS, "14,99\u00a0€", "14990000", "P1M", "", "", "0", "", "0"},
            {"com.garrino.cdr.abonnement.digipass.1an.high", BillingClient.SkuType.SUBS, "99,99\u00a0€", "99990000", "P1Y", "", "79,99\u00a0€", "79990000", "P1Y", "1"},
    };

    private static final List<Purchase> purchases = new ArrayList<>();
    private static boolean paid;

    private PlayStoreStandIn() {
    }

    /**
     * For tests only: with true, a purchase flow ends as paid and its purchase is then found;
     * with false (the default), nothing is paid. Either way the purchases made so far are
     * forgotten.
     */
    static synchronized void setPaidForTests(boolean paidForTests) {
        paid = paidForTests;
        purchases.clear();
    }

    static List<SkuDetails> skuDetails(List<String> skus, String skuType) {
        List<SkuDetails> details = new ArrayList<>();
        for (String[] offer : OFFERS) {
            if (offer[1].equals(skuType) && skus.contains(offer[0])) {
                try {
                    details.add(new SkuDetails(new JSONObject()
                            .put("productId", offer[0])
                            .put("type", offer[1])
                            .put("price", offer[2])
                            .put("price_amount_micros", Long.parseLong(offer[3]))
                            .put("price_currency_code", "EUR")
                            .put("subscriptionPeriod", offer[4])
                            .put("freeTrialPeriod", offer[5])
                            .put("introductoryPrice", offer[6])
                            .put("introductoryPriceAmountMicros", Long.parseLong(offer[7]))
                            .put("introductoryPricePeriod", offer[8])
                            .put("introductoryPriceCycles", Integer.parseInt(offer[9]))
                            .toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return details;
    }

    static synchronized List<Purchase> purchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases) {
            try {
                if (skuType.equals(new JSONObject(purchase.getOriginalJson()).optString("type"))) {
                    found.add(purchase);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return found;
    }

    /** Null (nothing paid) unless a test made the store paid. */
    static synchronized Purchase buy(String packageName, SkuDetails skuDetails) {
        if (!paid) {
            return null;
        }
        try {
            String token = UUID.randomUUID().toString();
            Purchase purchase = new Purchase(new JSONObject()
                    .put("orderId", "GPA." + token)
                    .put("packageName", packageName)
                    .put("productIds", new JSONArray().put(skuDetails.getSku()))
                    .put("type", skuDetails.getType())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("autoRenewing", BillingClient.SkuType.SUBS.equals(skuDetails.getType()))
                    .put("acknowledged", false)
                    .toString(), "");
            purchases.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
