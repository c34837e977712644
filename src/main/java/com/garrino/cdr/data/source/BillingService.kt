/*
 * Wraps the Play Billing client for subscriptions: it connects, lists products and owned
 * purchases, launches a purchase and checks the resulting role with the server. init must run
 * first, since the queries dereference billingClient. Connection state sits in isServiceConnected,
 * and requests go through executeServiceRequest, which reconnects when needed. subscribe stores
 * its emitter so that onPurchasesUpdated, called back by the client, can finish it. verifyBilling
 * then waits, re-reads purchases, verifies the first one with AgentSmith and maps the refreshed
 * token to a Role. release ends the connection.
 */
package com.garrino.cdr.data.source

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.garrino.api.agentSmith.AgentSmith
import com.garrino.api.agentSmith.ws.model.Transaction
import com.garrino.api.auth.AuthManager
import com.garrino.cdr.data.mapper.RoleMapper
import com.garrino.cdr.data.mapper.billingInfoMapper
import com.garrino.cdr.utils.log
import com.garrino.cdr.domain.billing.BillingInfo
import com.garrino.cdr.domain.user.Role
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxSingle

private const val TAG = "BillingService"

private const val BILLING_SERVICE_TAG = "BillingService"

/**
 * Store product IDs of the four subscriptions; productList maps each of them to its
 * BillingInfo.Type.
 */
private const val SUBSCRIPTION_SOLO_1_MONTH = "fr.garrino.codedelaroute.1month.high"
private const val SUBSCRIPTION_SOLO_1_WEEK = "fr.garrino.codedelaroute.1week.high"
private const val SUBSCRIPTION_DIGIPASS_1_MONTH = "com.garrino.cdr.abonnement.digipass.1month.high"
private const val SUBSCRIPTION_DIGIPASS_1_YEAR = "com.garrino.cdr.abonnement.digipass.1an.high"

class BillingService(private val authManager: AuthManager) : PurchasesUpdatedListener {

    /**
     * Null until initPlayBilling builds it, and null again after release; init uses null to decide
     * whether to set up a new client.
     */
    private var billingClient: BillingClient? = null

    /**
     * Emitter of the pending subscribe call; a new subscribe replaces it, and onPurchasesUpdated
     * completes whichever one is stored.
     */
    private var emitter: SingleEmitter<Boolean>? = null

    /**
     * Set true by a successful setup and false on disconnect; executeServiceRequest reads it to
     * decide whether to reconnect.
     */
    private var isServiceConnected = false

    /**
     * True when the purchase history queried after setup is null or empty; it is cleared after a
     * successful purchase.
     */
    var isEligibleToTrialPeriod: Boolean = false

    /**
     * Maps each product ID to its type; getBillingInfo queries all of the keys, and subscribe
     * looks a key up by type.
     */
    private val productList = mapOf(
        SUBSCRIPTION_SOLO_1_MONTH to BillingInfo.Type.SOLO_MONTH,
        SUBSCRIPTION_SOLO_1_WEEK to BillingInfo.Type.SOLO_HEBDO,
        SUBSCRIPTION_DIGIPASS_1_MONTH to BillingInfo.Type.DIGI_PASS_MONTH,
        SUBSCRIPTION_DIGIPASS_1_YEAR to BillingInfo.Type.DIGI_PASS_YEAR,
    )

    /**
     * Emits true once a new client's setup succeeds, or the current isServiceConnected at once
     * when a client already exists. If Play services can't be made available, the failure is only
     * logged.
     */
    fun init(activity: Activity): Single<Boolean> = Single.create { e ->
        if (billingClient == null) {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity)
                .addOnSuccessListener {
                    initPlayBilling(e, activity)
                }
                .addOnFailureListener {
                    log(BILLING_SERVICE_TAG, it)
                }
        } else if (!e.isDisposed) {
            e.onSuccess(isServiceConnected)
        }
    }

    /**
     * Builds the client with this class as purchase listener and pending purchases enabled, then
     * connects. The Single succeeds before the history query runs, so isEligibleToTrialPeriod is
     * set only later, when that callback arrives.
     */
    private fun initPlayBilling(e: SingleEmitter<Boolean>, activity: Activity) {
        billingClient = BillingClient
            .newBuilder(activity)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        startServiceConnection(Runnable {
            if (!e.isDisposed) {
                e.onSuccess(true)
            }
            log(BILLING_SERVICE_TAG, "Setup successful.")
            billingClient?.queryPurchaseHistoryAsync("subs") { _,list ->
                isEligibleToTrialPeriod = list == null || list.isEmpty()
            }
        })
    }

    /**
     * executeOnSuccess runs only when setup returns OK, and only after isServiceConnected has been
     * set true.
     */
    private fun startServiceConnection(executeOnSuccess: Runnable?) {
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                log(BILLING_SERVICE_TAG, "Setup finished. Response code: " + billingResult.responseCode)
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true
                    executeOnSuccess?.run()
                }
            }

            override fun onBillingServiceDisconnected() {
                isServiceConnected = false
            }
        })
    }

    private fun executeServiceRequest(runnable: Runnable) {
        if (isServiceConnected) {
            runnable.run()
        } else {
            // If billing service was disconnected, we try to reconnect
            // 1 time.
            startServiceConnection(runnable)
        }
    }

    /**
     * Emits the subscriptions currently owned, reading a null list as empty; a non-OK response
     * code becomes an error.
     */
    fun getDetails(): Single<List<Purchase>> {
        return Single.create { e ->
            val queryRequest = Runnable {
                val result = billingClient!!.queryPurchases("subs")
                if (!e.isDisposed) {
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        e.onSuccess(result.purchasesList ?: emptyList())
                    } else {
                        e.onError(Throwable("Got an error response trying to query subscription purchases ${result.responseCode}"))
                        log(
                            BILLING_SERVICE_TAG,
                            "Got an error response trying to query subscription purchases ${result.responseCode}"
                        )
                    }
                }
            }
            executeServiceRequest(queryRequest)
        }
    }

    /**
     * Builds one BillingInfo per returned subscription and marks hasPurchase when any
     * purchase-history record lists that SKU. The SKU query and the history query are chained, so
     * both codes must be OK and the SKU list non-empty. Otherwise the Single fails, with both
     * results in the message.
     */
    fun getBillingInfo(): Single<List<BillingInfo>> {
        return Single.create { e ->
            val queryRequest = Runnable {
                val builder = SkuDetailsParams.newBuilder()
                builder.setSkusList(productList.keys.toMutableList()).setType("subs")
                billingClient!!.querySkuDetailsAsync(builder.build()) { responseCodeSKU, skuDetailsList ->
                    billingClient?.queryPurchaseHistoryAsync("subs") { responseCodePurchase, purchasesList ->
                        if (responseCodeSKU.responseCode == BillingClient.BillingResponseCode.OK && responseCodePurchase.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                            val billingInfoList = ArrayList<BillingInfo>()
                            for (details in skuDetailsList) {
                                // getValue throws for a SKU that is not a productList key; the
                                // query asked only for those keys.
                                val type = productList.getValue(details.sku)
                                var hasPurchase = false
                                // For example, a history record whose skus hold the one-month solo
                                // ID marks only that product's entry as purchased.
                                purchasesList?.forEach {
                                    if (it.skus.contains(details.sku)) {
                                        hasPurchase = true
                                    }
                                }
                                billingInfoList.add(billingInfoMapper(type, details, hasPurchase))
                            }
                            if (!e.isDisposed) {
                                e.onSuccess(billingInfoList)
                            }
                        } else {
                            if (!e.isDisposed) {
                                e.onError(Throwable("Unsuccessful query Error code: $responseCodeSKU $responseCodePurchase"))
                                log(BILLING_SERVICE_TAG,"Unsuccessful query Error code: $responseCodeSKU $responseCodePurchase")
                            }
                        }
                    }
                }
            }
            executeServiceRequest(queryRequest)
        }
    }

    /**
     * Launches the purchase flow for billingType and emits the Role after verification. The inner
     * Single finishes only through onPurchasesUpdated: true on OK or already owned, false
     * otherwise. In flatMap, false turns into an error.
     */
    fun subscribe(billingType: BillingInfo.Type, activity: Activity): Single<Role> {
        return Single.create<Boolean> { e: SingleEmitter<Boolean> ->
            emitter = e

            val purchaseFlowRequest = Runnable {
                log(BILLING_SERVICE_TAG, "Launching in-app purchase flow.")
                val params =
                    SkuDetailsParams.newBuilder()
                val skuList = ArrayList<String>()
                // Takes the first product ID mapped to billingType; elementAt(0) throws if no
                // entry matches.
                productList.filterValues { it == billingType }.also {
                    skuList.add(it.keys.elementAt(0))
                }
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
                // The billing flow is launched only when this query is OK and returns details.
                billingClient?.querySkuDetailsAsync(params.build()) { result, skuDetailsList ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK && !skuDetailsList.isNullOrEmpty()) {
                        val purchaseParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList[0])
                            .build()

                        billingClient?.launchBillingFlow(activity, purchaseParams)
                    }
                }
            }

            executeServiceRequest(purchaseFlowRequest)
        }.flatMap {
            if (it) {
                // Clears trial eligibility, then runs verifyBilling as a Single through the
                // coroutine bridge.
                isEligibleToTrialPeriod = false
                rxSingle { verifyBilling() }
            } else {
                throw Throwable("onPurchases error")
            }

        }
    }

    /**
     * Checks on the IO dispatcher whether the purchase yields a role. After 1000 ms it reads owned
     * subscriptions; after another 1000 ms it verifies the first one with AgentSmith, using the
     * current access token; after 5000 ms it refreshes the token and maps it. An empty purchase
     * list, an empty verification result or a null refreshed token gives Role.NONE. On the full
     * path the waits total 7000 ms.
     */
    suspend fun verifyBilling(): Role {
        return withContext(Dispatchers.IO) {
            var delay = 1000L
            delay(delay)

            var role: Role? = null

            // try to get purchased
            val list = getDetails().doOnError { e ->
                log("billingService.getDetails()", e)
            }.await()

            if (list.isEmpty()) return@withContext Role.NONE
            delay(delay)

            // try to verify  purchase
            val verifyList = AgentSmith.verify(
                authManager.getToken()?.accessToken,
                Transaction(
                    list[0].originalJson,
                    list[0].signature
                )
            ).await()


            if (verifyList.isEmpty()) return@withContext Role.NONE

            // try to refresh token
            delay *= 5
            // delay is now 1000 × 5 = 5000 ms before the refresh.
            delay(delay)

            authManager.refreshToken()?.let { token ->
                role = RoleMapper.mapRole(token)
            }

            role ?: Role.NONE
        }
    }

    /**
     * Called by the client after launchBillingFlow. It resolves the emitter stored by subscribe,
     * and does nothing when none is pending or it was disposed.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        log(BILLING_SERVICE_TAG, "onPurchasesUpdated ${billingResult.responseCode}")
        if (emitter != null && !emitter!!.isDisposed) when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                emitter!!.onSuccess(true)
                return
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                emitter!!.onSuccess(false)
                log(
                    BILLING_SERVICE_TAG,
                    "onPurchasesUpdated() - user cancelled the purchase flow - skipping"
                )
                return
            }
            else -> {
                // by default, return false
                emitter!!.onSuccess(false)
                log(
                    BILLING_SERVICE_TAG,
                    "onPurchasesUpdated() got unknown resultCode: ${billingResult.responseCode}"
                )
            }
        }
    }

    /**
     * Ends and drops the client only when it reports ready; otherwise billingClient stays set, so
     * a later init reuses it instead of building a new one.
     */
    fun release() {
        log(BILLING_SERVICE_TAG, "release")
        if (billingClient != null)
            if (billingClient!!.isReady) {
                billingClient!!.endConnection()
                billingClient = null
            }
    }
}
