/*
 * Bundles billing options, an optional free trial period and reviews into one premium offer for
 * presentation.
 */
package com.garrino.cdr.presentation.model.premium

import com.garrino.cdr.domain.billing.Period
import com.garrino.cdr.domain.review.Review
import com.garrino.cdr.presentation.model.core.BillingInfoModel

data class PremiumOfferModel(
    val billingInfoList: List<BillingInfoModel>,
    val freeTrialPeriod: Period?,
    val reviewList: List<Review>
)
