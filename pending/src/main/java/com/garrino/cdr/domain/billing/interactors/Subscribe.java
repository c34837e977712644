/*
 * Use case wrapping BillingRepository.subscribe for one premium offer. It returns the repository's
 * Single unchanged, so the Boolean is whatever the repository reports.
 */
package com.garrino.cdr.domain.billing.interactors;

import com.garrino.cdr.domain.billing.PremiumOffer;
import com.garrino.cdr.domain.billing.repository.BillingRepository;

import io.reactivex.Single;

public class Subscribe {

    private final BillingRepository billingRepository;

    public Subscribe(BillingRepository billingRepository) {
        this.billingRepository = billingRepository;
    }

    public Single<Boolean> buildUseCaseSingle(PremiumOffer premiumOffer) {
        return billingRepository.subscribe(premiumOffer);
    }

}
