package com.garrino.cdr.presentation.ui.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvivik.garrino.codedelaroute.R
import com.garrino.cdr.engine.AD_SITE_ID
import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.model.SASAdPlacement
import com.smartadserver.android.library.ui.SASBannerView

/**
 * Holds one banner ad row. The banner loads once per format id and is resized to its optimal
 * height when the ad arrives.
 */
class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

	/**
	 * Current ad format id.
	 */
	private var adFormatId: Long? = null

	/**
	 * Binds this view to an ad format id.
	 *
	 * @param adFormatId the ad display format identifier to use to retrieve the ad
	 */
	fun bind(adFormatId: Long) {
		// Reloads only when the format id changes, so rebinding a recycled holder with the same id
		// keeps the current ad.
		if (this.adFormatId == null || this.adFormatId != adFormatId) {
			this.adFormatId = adFormatId

			// load ad
			itemView.findViewById<SASBannerView>(R.id.banner_view)
				.loadAd(SASAdPlacement(AD_SITE_ID.toLong(), "YOUR_PAGE_ID", adFormatId, null))

			// add ad listener
			itemView.findViewById<SASBannerView>(R.id.banner_view)
				.setBannerListener(object : SASBannerView.BannerListener {

					override fun onBannerAdClicked(banner: SASBannerView) {}

					override fun onBannerAdClosed(banner: SASBannerView) {}

					override fun onBannerAdCollapsed(banner: SASBannerView) {}

					override fun onBannerAdExpanded(banner: SASBannerView) {}

					override fun onBannerAdResized(banner: SASBannerView) {}

					override fun onBannerAdVideoEvent(banner: SASBannerView, event: Int) {}

					// Sizes the banner to its optimal height for its current width. The view
					// changes are run through executeOnUIThread.
					override fun onBannerAdLoaded(banner: SASBannerView, adElement: SASAdElement) {
						Log.d(TAG, "Ad loaded (site id: YOUR_SITE_ID, page id: YOUR_PAGE_ID, format id: $adFormatId)")

						// get banner's width
						val bannerWidth = itemView.findViewById<SASBannerView>(R.id.banner_view).width

						// get banner's optimal height for that width
						val bannerHeight = itemView.findViewById<SASBannerView>(R.id.banner_view)
							.getOptimalHeight(bannerWidth)

						// set view's height to banner's optimal height
						itemView.findViewById<SASBannerView>(R.id.banner_view).executeOnUIThread {
							itemView.findViewById<SASBannerView>(R.id.banner_view).visibility = View.VISIBLE
							itemView.findViewById<SASBannerView>(R.id.banner_view)
								.layoutParams
								.let {
									it.height = bannerHeight
									// Assigning the params back is what makes the new height take
									// effect on the next layout.
									itemView.findViewById<SASBannerView>(R.id.banner_view).layoutParams = it
								}
						}
					}

					override fun onBannerAdFailedToLoad(banner: SASBannerView, e: Exception) {
						Log.e(
							TAG,
							"Fail to load ad banner (site id: YOUR_SITE_ID, page id: YOUR_PAGE_ID, format id: $adFormatId): " +
									"${e.message}"
						)
					}
				})
		}
	}

	/**
	 * Releases the banner view. Nothing in this holder calls it, so the owner of the row must.
	 */
	fun onDestroy() {
		itemView.findViewById<SASBannerView>(R.id.banner_view).onDestroy()
	}

	companion object {

		/**
		 * Class's name.
		 */
		private val TAG = AdViewHolder::class.java.simpleName

		/**
		 * Inflate the ad view.
		 *
		 * @param inflater the layout inflater
		 * @param parent the parent view group used for the inflated view's layout parameters
		 */
		fun inflate(inflater: LayoutInflater, parent: ViewGroup) : View =
			inflater.inflate(R.layout.item_ad, parent, false)
	}
}
