/*
 * Use case that takes no input and returns the Single from BillingRepository.isSubscribeGooglePlay
 * unchanged, so the Boolean is the repository's answer.
 */
package com.garrino.cdr.domain.billing.interactors;

import com.garrino.cdr.domain.billing.repository.BillingRepository;

import io.reactivex.rxjava3.core.Single;

public class IsSubscribeGooglePlay {

    private final BillingRepository billingRepository;

    public IsSubscribeGooglePlay(BillingRepository billingRepository) {
        this.billingRepository = billingRepository;
    }

    public Single<Boolean> buildUseCaseSingle() {
        return billingRepository.isSubscribeGooglePlay();
    }

}
