/*
 * Wraps a BillingService for store purchases and ties it to the account token from DigiAuth. Price
 * lookups and purchase lists go straight through to the service, while subscribe and verifyBilling
 * first wait one second and obtain a token. verifyBilling then sends the first purchase to
 * AgentSmith.verify, refreshes the token when the check returns responses, and reads the refreshed
 * token's client roles to pick a Role. All methods share one BillingService created with the
 * repository, so init and release act on the same service every other call uses.
 */
package com.garrino.cdr.data.entity.repository;

import com.android.billingclient.api.Purchase;
import com.garrino.api.agentSmith.AgentSmith;
import com.garrino.api.agentSmith.ws.model.AgentSmithResponse;
import com.garrino.api.agentSmith.ws.model.Transaction;
import com.garrino.api.digiAuth.DigiAuth;
import com.garrino.cdr.data.entity.repository.datasource.billing.BillingService;
import com.garrino.cdr.domain.billing.PremiumOffer;
import com.garrino.cdr.domain.billing.repository.BillingRepository;
import com.garrino.cdr.domain.user.Role;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.oss.authentication.auth.model.keycloak.token.KeyCloakAccessToken;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BillingDataRepository implements BillingRepository
{
    private static final String TAG = "BillingDataRepository";
    /**
     * One service per repository, created eagerly; init and release must be called on this same
     * object to affect the service that later calls go through.
     */
    private final BillingService billingService = new BillingService();

    @Override
    public Single<Boolean> init()
    {
        return this.billingService.init();
    }

    @Override
    public void release()
    {
        this.billingService.release();
    }

    @Override
    public Single<String> getPrice(@NonNull PremiumOffer offer)
    {
        Single<String> result;

        // Each case passes the matching constant through unchanged; an unlisted constant throws
        // right away on the calling thread rather than through the Single, and a null offer throws
        // a NullPointerException at the switch itself.
        switch (offer)
        {
            case SOLO :
            {
                result = this.billingService.getPrice(PremiumOffer.SOLO);
                break;
            }

            case ASSISTED :
            {
                result = this.billingService.getPrice(PremiumOffer.ASSISTED);
                break;
            }

            default : throw new IllegalStateException("Unkown " + PremiumOffer.class + " value");
        }

        return result;
    }

    @Override
    public Single<Boolean> isSubscribeGooglePlay() {
        // A null or empty purchase list becomes false, and any error anywhere in the chain is
        // swallowed and reported as false, so callers cannot tell a failure from having no
        // purchases.
        return this.billingService.getDetails()
                .flatMap(new Function<List<Purchase>, Single<Boolean>>() {
                    @Override
                    public Single<Boolean> apply(@NonNull List<Purchase> purchases) {
                        return Single.just(purchases != null && !purchases.isEmpty());
                    }
                })
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends Boolean>>() {
                    @Override
                    public SingleSource<? extends Boolean> apply(Throwable throwable) {
                        return Single.just(false);
                    }
                });
    }

    @Override
    public Single<Boolean> subscribe(@NonNull final PremiumOffer offer)
    {
        // The one-second timer delays the start and, being RxJava's default timer, moves later
        // steps onto the computation scheduler unless the caller re-schedules.
        return Single.timer(1, TimeUnit.SECONDS)
                .flatMap(new Function<Long, SingleSource<? extends KeyCloakAccessToken>>()
                {
                    @Override
                    public SingleSource<? extends KeyCloakAccessToken> apply(Long aLong)
                    {
                        return DigiAuth.getToken()
                                .doOnError(new Consumer<Throwable>()
                                {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // Logs the token failure and lets the error continue;
                                        // doOnError does not recover.
                                        LogUtils.log("getToken()", throwable);
                                    }
                                });
                    }
                })
                .flatMap(new Function<KeyCloakAccessToken, SingleSource<? extends Boolean>>()
                {
                    @Override
                    public SingleSource<? extends Boolean> apply(KeyCloakAccessToken accessToken)
                    {
                        // The token value is not used; it only has to arrive, so a token failure
                        // ends the chain with that error and the purchase flow never starts.
                        return BillingDataRepository.this.billingService.subscribe(offer);
                    }
                });
    }

    @Override
    public Single<Role> verifyBilling()
    {
        // Same one-second delay and token gate as subscribe before the purchase list is read.
        return Single.timer(1, TimeUnit.SECONDS)
                .flatMap(new Function<Long, SingleSource<? extends KeyCloakAccessToken>>()
                {
                    @Override
                    public SingleSource<? extends KeyCloakAccessToken> apply(Long aLong)
                    {
                        return DigiAuth.getToken()
                                .doOnError(new Consumer<Throwable>()
                                {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        LogUtils.log("getToken()", throwable);
                                    }
                                });
                    }
                })
                .flatMap(new Function<KeyCloakAccessToken, Single<List<Purchase>>>()
                {
                    @Override
                    public Single<List<Purchase>> apply(@NonNull KeyCloakAccessToken keyCloakAccessToken)
                    {
                        return BillingDataRepository.this.billingService.getDetails();
                    }
                })
                .doOnError(new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors from the token step also pass through this hook, so a single
                        // failure is logged here and again at each later hook, under tags that
                        // name later stages.
                        LogUtils.log("billingService.getDetails()", throwable);
                    }
                })
                .flatMap(new Function<List<Purchase>, Single<List<AgentSmithResponse>>>()
                {
                    @Override
                    public Single<List<AgentSmithResponse>> apply(@NonNull final List<Purchase> purchaseList)
                    {
                        // Only the first purchase is verified: its original JSON and signature go
                        // into a Transaction, sent with a freshly fetched access token string
                        // rather than the one from the first step.
                        if (purchaseList != null && !purchaseList.isEmpty()) {
                            return DigiAuth.getToken()
                                    .flatMap(new Function<KeyCloakAccessToken, Single<List<AgentSmithResponse>>>() {
                                        @Override
                                        public Single<List<AgentSmithResponse>> apply(@NonNull KeyCloakAccessToken keyCloakAccessToken) {
                                            return AgentSmith.verify(keyCloakAccessToken.getAccessTokenString(), new Transaction(purchaseList.get(0).getOriginalJson(), purchaseList.get(0).getSignature()));
                                        }
                                    });
                        }

                        return null;
                    }
                })
                .doOnError(new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log("AgentSmith", throwable);
                    }
                })
                .flatMap(new Function<List<AgentSmithResponse>, Single<KeyCloakAccessToken>>()
                {
                    @Override
                    public Single<KeyCloakAccessToken> apply(@NonNull List<AgentSmithResponse> agentSmithResponseList)
                    {
                        // A non-empty verification result triggers a token refresh, so the roles
                        // read in the last step come from the refreshed token.
                        if (agentSmithResponseList != null && !agentSmithResponseList.isEmpty()) {
                            return DigiAuth.refreshToken();
                        }
                        else {
                            return null;
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log("refreshToken", throwable);
                    }
                })
                .flatMap(new Function<KeyCloakAccessToken, Single<Role>>()
                {
                    @Override
                    public Single<Role> apply(@NonNull KeyCloakAccessToken keyCloakAccessToken)
                    {
                        Single<Role> result;

                        if(keyCloakAccessToken != null)
                        {
                            // Roles are checked in order, so a token holding both abonne_coach and
                            // abonne yields PREMIUM_ASSISTED; a token with neither role, or a null
                            // token, yields NONE.
                            if (keyCloakAccessToken.hasClientRole("abonne_coach"))
                            {
                                result = Single.just(Role.PREMIUM_ASSISTED);
                            }
                            else if (keyCloakAccessToken.hasClientRole("abonne"))
                            {
                                result = Single.just(Role.PREMIUM);
                            }
                            else
                            {
                                result = Single.just(Role.NONE);
                            }
                        }
                        else
                        {
                            result = Single.just(Role.NONE);
                        }

                        return result;
                    }
                });
    }

}
