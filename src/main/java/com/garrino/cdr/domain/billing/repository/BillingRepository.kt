/*
 * Contract reporting Google Play subscription status and listing available billing offers, each as
 * an RxJava Single.
 */
package com.garrino.cdr.domain.billing.repository

import com.garrino.cdr.domain.billing.BillingInfo

import io.reactivex.rxjava3.core.Single

interface BillingRepository {
    fun isSubscribeGooglePlay(): Single<Boolean>
    fun getBillingInfo(): Single<List<BillingInfo>>
}
