/*
 * Gives the domain layer billing data from an injected BillingService. The billing info list
 * passes straight through, and the details list becomes a yes-or-no subscription answer.
 */
package com.garrino.cdr.data.repository

import com.garrino.cdr.data.source.BillingService
import com.garrino.cdr.domain.billing.BillingInfo
import com.garrino.cdr.domain.billing.repository.BillingRepository
import io.reactivex.rxjava3.core.Single

class BillingDataRepository (private val billingService: BillingService):
    BillingRepository {

    override fun getBillingInfo(): Single<List<BillingInfo>> {
        return billingService.getBillingInfo()
    }

    override fun isSubscribeGooglePlay(): Single<Boolean> {
        return billingService.getDetails()
            .flatMap {
                Single.just(it.isNotEmpty())
            }
            .onErrorResumeNext {
                Single.just(false)
            }
    }
}
