/*
 * A vertical LinearLayout that inflates the premium offer layout into itself and fills it from a
 * BillingInfoModel. setOffer picks the period and conditions texts by billing type, shows the
 * price and sends subscription clicks to the listener. The binding is dropped on detach, after
 * which setOffer updates nothing.
 */
package com.garrino.cdr.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.garrino.cdr.domain.billing.BillingInfo
import com.garrino.cdr.presentation.model.core.BillingInfoModel
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ViewPremiumOfferBinding

class PremiumOfferView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private var binding: ViewPremiumOfferBinding? = null

    interface PremiumOfferListener {
        fun onOfferClick(billingInfo: BillingInfoModel)
    }

    init {
        orientation = VERTICAL
        // Inflating with this view as parent adds the layout's children to it.
        binding = ViewPremiumOfferBinding.inflate(LayoutInflater.from(context), this as ViewGroup);
    }

    fun setOffer(billingInfo: BillingInfoModel, listener: PremiumOfferListener) {
        // Types not listed leave period and conditions text as they were; price and click handler
        // are still set.
        when (billingInfo.billingType) {
            BillingInfo.Type.SOLO_HEBDO -> {
                binding?.frequencyText?.text = context!!.getString(R.string.by_week)
                binding?.conditions?.text = context?.getString(R.string.no_commitment)
            }

            BillingInfo.Type.SOLO_MONTH, BillingInfo.Type.DIGI_PASS_MONTH -> {
                binding?.frequencyText?.text = context!!.getString(R.string.by_month)
                binding?.conditions?.text = context?.getString(R.string.no_commitment)
            }

            BillingInfo.Type.DIGI_PASS_YEAR -> {
                binding?.frequencyText?.text = context!!.getString(R.string.by_year)
                binding?.conditions?.text =
                        if (billingInfo.percentEconomy > 0) {
                            context?.getString(R.string.premium_offer_savings, billingInfo.priceMonth, billingInfo.percentEconomy)
                        } else {
                            context?.getString(R.string.no_commitment)
                        }
            }

            else -> {
            }
        }
        binding?.price?.text = billingInfo.price
        // The click reports this billingInfo; a later setOffer replaces the handler.
        binding?.subscription?.setOnClickListener { listener.onOfferClick(billingInfo) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The binding is not recreated if the view is attached again, so the view keeps its last
        // texts but cannot be updated.
        binding = null
    }
}
