/*
 * Screen contract adding premium offer rendering to the shared load and error callbacks.
 */
package com.garrino.cdr.presentation.view

import com.garrino.cdr.presentation.model.premium.PremiumOfferModel

interface BillingInfoView : LoadDataView {
    fun renderBillingInfo(premiumOfferModel: PremiumOfferModel)
}
