/*
 * Fetches billing offers and reviews together, merges them into one PremiumOfferModel and renders
 * it on a BillingInfoView. The loading indicator is shown before the request and hidden by the
 * base observer when it ends.
 */
package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.domain.billing.interactor.GetBillingInfo
import com.garrino.cdr.domain.review.GetReviewList
import com.garrino.cdr.presentation.model.core.billingInfoModelMapper
import com.garrino.cdr.presentation.model.premium.PremiumOfferModel
import com.garrino.cdr.presentation.view.BillingInfoView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class BillingInfoPresenter(private val getBillingInfo: GetBillingInfo, private val getReviewList: GetReviewList) : BasePresenter<PremiumOfferModel>() {

    fun initialize(view: BillingInfoView) {
        super.view = view
    }

    fun getBillingInfo() {
        showViewLoading()
        // zipWith emits only when both sources succeed; if either fails, the combined Single fails
        // and the base observer shows that error.
        getBillingInfo.buildUseCaseSingle()
            .zipWith(getReviewList.buildUseCaseSingle(),
                { list, reviewList ->
                    val freeTrialPeriod =  list.map {it.freeTrialPeriod}.distinct().singleOrNull()
                    val billingInfoList =  billingInfoModelMapper(list.sortedBy { infos -> infos.billingType })
                    // freeTrialPeriod is set only when all offers share one trial period: periods
                    // A, A give A, while A, B or an empty list give null.
                    PremiumOfferModel(billingInfoList, freeTrialPeriod, reviewList)
                }
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(defaultEntityObserver)
    }

    override fun showInView(content: PremiumOfferModel) {
        (view as BillingInfoView).renderBillingInfo(content)
    }
}
