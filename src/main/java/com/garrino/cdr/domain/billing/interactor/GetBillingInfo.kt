/*
 * Use case that returns the repository's list of billing offers unchanged, adding no mapping,
 * filtering or scheduling of its own.
 */
package com.garrino.cdr.domain.billing.interactor

import com.garrino.cdr.domain.billing.BillingInfo
import com.garrino.cdr.domain.billing.repository.BillingRepository

import io.reactivex.rxjava3.core.Single

class GetBillingInfo(
    private val billingRepository: BillingRepository
) {

    fun buildUseCaseSingle(): Single<List<BillingInfo>> {
        return billingRepository.getBillingInfo()
    }
}
