/*
 * Fills a RecyclerView with one header row at position 0, followed by one row per review in the
 * PremiumOfferModel. The header holds a pager of feature pages, the billing offers, a loading
 * spinner, a terms link and an optional free-trial text. Review rows show a user name, comment and
 * mark. setData stores the model and rebinds every row, while setLoading rebinds only the header.
 * Until setData is called, the list holds just the header, which then shows no offers and no trial
 * text.
 */
package com.garrino.cdr.presentation.ui.adapters

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.domain.billing.BillingInfo
import com.garrino.cdr.domain.review.Review
import com.garrino.cdr.presentation.model.core.BillingInfoModel
import com.garrino.cdr.presentation.model.premium.PeriodMapper
import com.garrino.cdr.presentation.model.premium.PremiumOfferModel
import com.garrino.cdr.presentation.ui.fragments.premium.PremiumPagerAdapter
import com.garrino.cdr.presentation.ui.view.PremiumOfferView
import com.garrino.cdr.presentation.utils.toPx
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ItemPremiumOfferHeaderBinding
import com.cyvivik.garrino.codedelaroute.databinding.ItemUserReviewBinding

/**
 * isPassOffers decides everything that differs between the two header modes: the pager size, the
 * page set and which billing types are offered.
 */
class PremiumOfferAdapter constructor(
    private val context: Context,
    private val isPassOffers: Boolean,
    private val onCguClick: () -> Unit,
    private val premiumOfferListener: PremiumOfferView.PremiumOfferListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater by lazy { LayoutInflater.from(context) }
    /**
     * Starts as true, so the header shows its loader from the first bind until setLoading(false)
     * is called.
     */
    private var isLoading: Boolean = true
    private var premiumOfferModel: PremiumOfferModel? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_HEADER -> ItemPremiumOfferHeaderBinding.inflate(inflater, parent, false)
            .run { HeaderViewHolder(this) }
        else -> ItemUserReviewBinding.inflate(inflater, parent, false)
            .run { ReviewViewHolder(this) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.bind()
            is ReviewViewHolder -> holder.bind(premiumOfferModel!!.reviewList[position - 1])
        }
    }

    /**
     * For example, 3 reviews give 4 rows. With no model or no review list, the count is 1 and only
     * the header is shown.
     */
    override fun getItemCount(): Int = (premiumOfferModel?.reviewList?.size ?: 0) + 1

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> VIEW_TYPE_HEADER
        else -> VIEW_TYPE_REVIEW
    }

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        // Only the header reads isLoading, so only position 0 is rebound.
        notifyItemChanged(0)
    }

    fun setData(premiumOfferModel: PremiumOfferModel) {
        this.premiumOfferModel = premiumOfferModel
        // Every row is refreshed because both the header (offers, trial text) and the review rows
        // read from the model.
        notifyDataSetChanged()
    }

    inner class HeaderViewHolder(private val binding: ItemPremiumOfferHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each bind rebuilds the pager, offers and trial text from scratch, so every setLoading or
         * setData call replaces the header content completely.
         */
        fun bind() = binding.run {

            if (this@PremiumOfferAdapter.isPassOffers) {
                // Pass mode uses a 287 dp pager converted to pixels. Solo mode uses 252 dp plus a
                // 16 dp top margin, set only when the layout params support margins.
                premiumPager.layoutParams?.height = 287.toPx
            } else {
                premiumPager.layoutParams?.height = 252.toPx
                (premiumPager.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 16.toPx
            }

            // A new pager adapter is created on each bind, holding the page list for the current
            // mode.
            premiumPager.adapter = PremiumPagerAdapter(this@PremiumOfferAdapter.context, createPageList())

            // The indicator is attached after the pager receives its adapter, so it is bound to
            // the page set just created.
            pagerIndicator.setViewPager(premiumPager)

            // The OR adds the underline while keeping any paint flags already set on the text.
            cgu.paintFlags = cgu.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            cgu.setOnClickListener { this@PremiumOfferAdapter.onCguClick() }

            offerLoader.visibility = if (this@PremiumOfferAdapter.isLoading) View.VISIBLE else View.GONE
            renderBillingInfo()
            renderFreeTrialPeriod()
        }

        /**
         * Pass mode builds nine pages: the first has the flag false and the remaining eight have
         * it true. Solo mode builds five pages, all with the flag false. The pages come in this
         * fixed order.
         */
        private fun createPageList(): ArrayList<PremiumPagerAdapter.Page> = when {
            isPassOffers -> arrayListOf(
                PremiumPagerAdapter.Page(
                    R.drawable.ic_pass_premium_1,
                    context.resources.getStringArray(R.array.premium_pass_page_1),
                    false
                ),
                PremiumPagerAdapter.Page(
                    R.drawable.ic_pass_premium_cdr,
                    context.resources.getStringArray(R.array.premium_pass_page_cdr),
                    true
                ),
                PremiumPagerAdapter.Page(
                    R.drawable.ic_pass_premium_mosa,
                    context.resources.getStringArray(R.array.premium_pass_page_mosa),
                    true
                ),
                PremiumPagerAdapter.Page(
                    R.drawable.ic_pass_premium_ortho,
                    context.resources.getStringArray(R.array.premium_pass_page_ortho),
                    true
                ),
                PremiumPagerAdapter.Page(
                    R.drawable.ic_pass_premium_bac,
                    context.resources.getStringArray(R.array.premium_pass_page_bac),
                    true
                ),
                PremiumPagerAdapter.Page(
                    R.drawable.ic_pass_premium_brevet,
                    context.resources.getStringArray(R.array.premium_pass_page_brevet),
                    true
                ),
                PremiumPagerAdapter.Page(
                    R.drawable.ic_pass_premium_orientation,
                    context.resources.getStringArray(R.array.premium_pass_page_orientation),
                    true
                ),
                PremiumPagerAdapter.Page(
                    R.drawable.ic_pass_premium_toeic,
                    context.resources.getStringArray(R.array.premium_pass_page_toeic),
                    true
                ),
                PremiumPagerAdapter.Page(
                    R.drawable.ic_pass_premium_secours,
                    context.resources.getStringArray(R.array.premium_pass_page_secours),
                    true
                )
            )
            else -> arrayListOf(
                PremiumPagerAdapter.Page(
                    R.drawable.ic_solo_premium_1,
                    context.resources.getStringArray(R.array.premium_solo_page_1),
                    false
                ),
                PremiumPagerAdapter.Page(
                    R.drawable.ic_solo_premium_2,
                    context.resources.getStringArray(R.array.premium_solo_page_2),
                    false
                ),
                PremiumPagerAdapter.Page(
                    R.drawable.ic_solo_premium_3,
                    context.resources.getStringArray(R.array.premium_solo_page_3),
                    false
                ),
                PremiumPagerAdapter.Page(
                    R.drawable.ic_solo_premium_4,
                    context.resources.getStringArray(R.array.premium_solo_page_4),
                    false
                ),
                PremiumPagerAdapter.Page(
                    R.drawable.ic_solo_premium_5,
                    context.resources.getStringArray(R.array.premium_solo_page_5),
                    false
                )
            )
        }

        private fun renderBillingInfo() = binding.run {
            // Clearing first is required because the header is rebound on every setLoading or
            // setData call; without it, offer views would pile up.
            offerContainer.removeAllViews()

            premiumOfferModel?.billingInfoList?.forEach { billing ->
                when {
                    // Pass mode keeps only DIGI_PASS_MONTH and DIGI_PASS_YEAR offers, and solo
                    // mode keeps every other type. Each billing matches at most one branch,
                    // non-matching ones are skipped, and the list order is kept.
                    this@PremiumOfferAdapter.isPassOffers && (billing.billingType == BillingInfo.Type.DIGI_PASS_MONTH || billing.billingType == BillingInfo.Type.DIGI_PASS_YEAR) -> addOfferView(billing)
                    !this@PremiumOfferAdapter.isPassOffers && (billing.billingType != BillingInfo.Type.DIGI_PASS_MONTH && billing.billingType != BillingInfo.Type.DIGI_PASS_YEAR) -> addOfferView(billing)
                }
            }
        }

        private fun addOfferView(billingInfo: BillingInfoModel) {
            // Each offer gets its own view, and all of them report to the same listener passed
            // into the adapter.
            PremiumOfferView(context).run {
                setOffer(billingInfo, premiumOfferListener)
                binding.offerContainer.addView(this)
            }
        }

        fun renderFreeTrialPeriod() {
            // The trial text and its conditions are shown only when the model has a free-trial
            // period. Both are hidden when there is no period and also when no model has been set
            // yet.
            if (premiumOfferModel?.freeTrialPeriod != null) {
                val period = PeriodMapper.map(context, premiumOfferModel?.freeTrialPeriod!!)
                // period.value both selects the plural form and fills the first format argument,
                // and period.date fills the second. For example, a value of 1 picks the singular
                // form in English.
                binding.trialPeriod.text = context.resources.getQuantityString(R.plurals.free_trial_period, period.value, period.value, period.date)
                binding.trialPeriod.visibility = View.VISIBLE
                binding.trialPeriodConditions.visibility = View.VISIBLE
            } else {
                binding.trialPeriod.visibility = View.GONE
                binding.trialPeriodConditions.visibility = View.GONE
            }
        }
    }

    inner class ReviewViewHolder(private val binding: ItemUserReviewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(review: Review) = binding.run {
            userNameText.text = review.userName
            reviewText.text = review.comment
            markText.text = review.mark.toString()
            // Only a mark of exactly 5 gets the five-star image. Any other mark shows the
            // four-star image, while the text still shows the actual number.
            if (review.mark == 5) {
                markImage.setImageResource(R.drawable.ic_five_stars)
                markImage.contentDescription = context.getString(R.string.content_desc_five_stars)
            } else {
                markImage.setImageResource(R.drawable.ic_four_stars)
                markImage.contentDescription = context.getString(R.string.content_desc_four_stars)
            }
            // An explicit Unit ends the run block because an if-else whose branches end in
            // assignments cannot serve as the block's result.
            Unit
        }
    }

    companion object {
        /**
         * The header is type 0 and reviews are type 1. onCreateViewHolder builds a review holder
         * for any type that is not the header.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_REVIEW = 1
    }
}
