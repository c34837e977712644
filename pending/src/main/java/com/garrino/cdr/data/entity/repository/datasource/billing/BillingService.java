/*
 * Wraps the Play Billing client in RxJava Singles so callers can connect, look up a subscription
 * price, list owned subscriptions and start a purchase. init first asks Google Play services to
 * become available on the top activity, then builds the client and connects; later init calls
 * reuse the client and report the current connection flag. The price, purchase-list and purchase
 * requests all go through executeServiceRequest, which runs them at once when connected or
 * reconnects first. Purchase results arrive through onPurchasesUpdated and complete the emitter
 * stored by the latest subscribe call. release ends the connection and drops the client, so the
 * next init builds a fresh one.
 */
package com.garrino.cdr.data.entity.repository.datasource.billing;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garrino.cdr.domain.billing.PremiumOffer;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.oss.appLife.AppLife;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class BillingService implements PurchasesUpdatedListener {

    private static final String TAG = BillingService.class.getSimpleName();

    /**
     * Emitter of the latest subscribe call; onPurchasesUpdated completes it, and a new subscribe
     * call replaces any earlier one still pending.
     */
    private SingleEmitter<Boolean> emitter;

    /**
     * Null until initPlayBilling runs and again after release; init uses null to decide whether a
     * new client must be built.
     */
    private BillingClient billingClient;

    /**
     * Set true only when setup answers OK and false when the service disconnects;
     * executeServiceRequest reads it to choose between running a request now and reconnecting
     * first.
     */
    private boolean isServiceConnected;

    /**
     * Emits true once a newly built client connects, or the current connection flag when a client
     * already exists.
     */
    public Single<Boolean> init() {
        return Single.create(emitter -> {
            if (billingClient == null) {
                Activity activity = AppLife.tryGetTopActivity();
                if (activity != null) {
                    // The billing client is built only after Google Play services report
                    // themselves available on the current activity.
                    GoogleApiAvailability.getInstance()
                            .makeGooglePlayServicesAvailable(activity)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unused) {
                                    initPlayBilling(emitter);
                                }
                            });
                }
            } else {
                // A client already exists, so no connection is started here; the value can be
                // false if the service has since disconnected.
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(isServiceConnected);
                }
            }
        });
    }

    /**
     * Builds the client with this object as purchase listener, so purchase results come back to
     * onPurchasesUpdated, then connects and emits true when setup answers OK.
     */
    private void initPlayBilling(SingleEmitter<Boolean> emitter) {
        Activity activity = AppLife.tryGetTopActivity();
        if (activity != null) {
            billingClient = BillingClient
                    .newBuilder(activity)
                    .setListener(this)
                    .build();

            startServiceConnection(new Runnable() {
                @Override
                public void run() {
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(true);
                    }
                    LogUtils.log(TAG, "Setup successful.");
                }
            });
        }
    }

    /**
     * Connects asynchronously; a non-OK setup response leaves the flag unchanged and never runs
     * executeOnSuccess, so a request waiting on it does not run.
     */
    private void startServiceConnection(Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponse) {
                LogUtils.log(TAG, "Setup finished. Response code: " + billingResponse);

                if (billingResponse == BillingClient.BillingResponse.OK) {
                    isServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                isServiceConnected = false;
            }
        });
    }

    /**
     * The request becomes the success callback of the new connection, so it runs only if that
     * setup answers OK.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (isServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Emits the introductory price when the SKU has one and the user's subscription history holds
     * no purchase of that SKU, otherwise the regular price. Example: a user with no history of the
     * product and a non-empty introductory price gets the introductory price; once the product
     * appears in the history the regular price is emitted.
     */
    public Single<String> getPrice(PremiumOffer offer) {

        return Single.create(emitter -> {

            Runnable request = new Runnable() {
                @Override
                public void run() {
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    String productId;
                    List<String> skuList = new ArrayList<> ();
                    // Any offer other than ASSISTED, including null, maps to the solo product.
                    if (offer == PremiumOffer.ASSISTED) {
                        productId = ASSISTED_PREMIUM_PRODUCT_ID;
                    } else {
                        productId = SOLO_PREMIUM_PRODUCT_ID;
                    }
                    skuList.add(productId);
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(int skuResponseCode, List<SkuDetails> skuDetailsList) {
                                    // release can set the client to null between the details query
                                    // and this callback, so the history query is skipped then and
                                    // the Single emits nothing.
                                    if (billingClient != null) {
                                        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
                                            @Override
                                            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                                                // Both queries must answer OK and return at least
                                                // one detail; only the first detail is read, since
                                                // the query asks for a single SKU.
                                                if (skuResponseCode == BillingClient.BillingResponse.OK && responseCode == BillingClient.BillingResponse.OK
                                                        && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                                    String introductoryPricePeriod = skuDetailsList.get(0).getIntroductoryPrice();
                                                    boolean hasSubscribed = false;
                                                    // Any purchase in the history whose SKU matches
                                                    // counts as a past subscription, whatever its state.
                                                    if(purchasesList != null) {
                                                        for (Purchase purchase : purchasesList) {
                                                            if (TextUtils.equals(purchase.getSku(), productId))
                                                                hasSubscribed = true;
                                                        }
                                                    }
                                                    if (!emitter.isDisposed()) {
                                                        if (!TextUtils.isEmpty(introductoryPricePeriod) && !hasSubscribed) {
                                                            emitter.onSuccess(introductoryPricePeriod);
                                                        } else {
                                                            emitter.onSuccess(skuDetailsList.get(0).getPrice());
                                                        }
                                                    }
                                                } else {
                                                    if (!emitter.isDisposed()) {
                                                        // The message carries the details code first, then
                                                        // the history code.
                                                        emitter.onError(new Throwable("Unsuccessful query Error code: " + skuResponseCode + " " + responseCode));
                                                        LogUtils.log(TAG, "Unsuccessful query Error code: " + skuResponseCode + " " + responseCode);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                }
            };

            executeServiceRequest(request);
        });
    }

    /**
     * Emits the subscription purchases returned by the synchronous queryPurchases call when its
     * response code is OK, else an error carrying that code.
     */
    public Single<List<Purchase>> getDetails() {
        return Single.create(emitter -> {
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    if (!emitter.isDisposed()) {
                        if(result.getResponseCode() == BillingClient.BillingResponse.OK) {
                            emitter.onSuccess(result.getPurchasesList());
                        } else {
                            emitter.onError(new Throwable("Got an error response trying to query subscription purchases " + result.getResponseCode()));
                            LogUtils.log(TAG, "Got an error response trying to query subscription purchases " + result.getResponseCode());
                        }
                    }
                }
            };

            executeServiceRequest(request);
        });
    }

    /**
     * The Single completes only when onPurchasesUpdated fires, not when the flow is launched.
     */
    public Single<Boolean> subscribe(PremiumOffer offer) {
        return Single.create(emitter -> {
            // Stored before the request runs so the listener has an emitter to complete even if
            // the flow answers quickly.
            this.emitter = emitter;
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    LogUtils.log(TAG, "Launching in-app purchase flow. " + offer);

                    String productId;
                    if (offer == PremiumOffer.ASSISTED) {
                        productId = ASSISTED_PREMIUM_PRODUCT_ID;
                    } else {
                        productId = SOLO_PREMIUM_PRODUCT_ID;
                    }

                    BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                            .setSku(productId).setType(BillingClient.SkuType.SUBS).build();

                    Activity activity = AppLife.tryGetTopActivity();
                    billingClient.launchBillingFlow(activity, purchaseParams);
                }
            };

            executeServiceRequest(request);
        });
    }

    /**
     * OK and ITEM_ALREADY_OWNED both emit true, so an already owned subscription counts as a
     * success; cancellation and every other code become errors. The purchase list itself is not
     * read.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        LogUtils.log(TAG, "onPurchasesUpdated " + responseCode);

        if (!emitter.isDisposed()) {
            switch (responseCode) {
                case BillingClient.BillingResponse.OK:
                case BillingClient.BillingResponse.ITEM_ALREADY_OWNED:
                    emitter.onSuccess(true);
                    break;
                case BillingClient.BillingResponse.USER_CANCELED:
                    emitter.onError(new Throwable("onPurchasesUpdated() - user cancelled the purchase flow - skipping"));
                    LogUtils.log(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
                    break;
                default:
                    emitter.onError(new Throwable("onPurchasesUpdated() got unknown resultCode: " + responseCode));
                    LogUtils.log(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode);
            }
        }

    }

    /**
     * The client is cleared only when it is ready; otherwise it stays set, and the next init
     * reports the connection flag instead of building a new client.
     */
    public void release() {
        LogUtils.log(TAG, "release");
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * SKU used for every offer other than ASSISTED.
     */
    private static final String SOLO_PREMIUM_PRODUCT_ID = "com.cyvivik.garrino.codedelaroute.abonnement.1mois";

    /**
     * SKU used for the ASSISTED offer.
     */
    private static final String ASSISTED_PREMIUM_PRODUCT_ID = "com.cyvivik.garrino.codedelaroute.abonnement.1mois.coach";
}
