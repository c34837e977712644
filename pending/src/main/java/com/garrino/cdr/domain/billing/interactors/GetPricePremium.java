/*
 * Use case that returns the price of the given premium offer as a Single<String>. It delegates
 * directly to BillingRepository.getPrice and adds no caching, scheduling or transformation.
 */
package com.garrino.cdr.domain.billing.interactors;

import com.garrino.cdr.domain.billing.PremiumOffer;
import com.garrino.cdr.domain.billing.repository.BillingRepository;

import io.reactivex.Single;

public class GetPricePremium {

    private final BillingRepository billingRepository;

    public GetPricePremium(BillingRepository billingRepository) {
        this.billingRepository = billingRepository;
    }

    public Single<String> buildUseCaseSingle(PremiumOffer premiumOffer) {
        return billingRepository.getPrice(premiumOffer);
    }

}
