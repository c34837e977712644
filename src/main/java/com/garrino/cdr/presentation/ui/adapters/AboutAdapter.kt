/*
 * Shows the about info as one list: a header row, one row per product, then a title row and one
 * row per partner, but only when partners exist. getItemViewType maps a position to one of four
 * view types, onCreateViewHolder inflates the matching layout, and onBindViewHolder finds the list
 * index by subtracting the rows above it. Taps on download icons and on the pass-description card
 * go to the two constructor callbacks.
 */
package com.garrino.cdr.presentation.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.garrino.cdr.domain.about.model.AboutInfo
import com.garrino.cdr.domain.about.model.DigiPartner
import com.garrino.cdr.domain.about.model.DigiProduct
import com.garrino.cdr.presentation.utils.loadImage
import com.garrino.cdr.presentation.utils.setHtml
import com.cyvivik.garrino.codedelaroute.R

class AboutAdapter(
	private val aboutInfo: AboutInfo,
	private val onLinkClickListener: (url: String) -> Unit,
	private val onPassDescriptionClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Each view type returned by getItemViewType has its own layout, and any other value throws.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		return when (viewType) {
			VIEW_TYPE_HEADER -> HeaderViewHolder(
				inflater.inflate(R.layout.item_about_header, parent, false)
			)
			VIEW_TYPE_PRODUCT -> ProductViewHolder(
				inflater.inflate(R.layout.item_about_product, parent, false)
			)
			VIEW_TYPE_PARTNER_TITLE -> PartnerTitleViewHolder(
				inflater.inflate(R.layout.item_about_partner_title, parent, false)
			)
			VIEW_TYPE_PARTNER -> PartnerViewHolder(
				inflater.inflate(R.layout.item_about_partner, parent, false)
			)
			else -> throw IllegalStateException("Unsupported view type")
		}
	}

	/**
	 * The holder type decides the index. Products are offset by the header row, and partners by
	 * the header, every product row and the title row. With 3 products, position 5 maps to
	 * partnerList[5 - 3 - 2] = partnerList[0].
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (holder) {
			is HeaderViewHolder -> holder.bind(aboutInfo)
			is ProductViewHolder -> holder.bind(aboutInfo.productList[position - 1])
			is PartnerViewHolder -> holder.bind(aboutInfo.partnerList[position - aboutInfo.productList.size - 2])
			is PartnerTitleViewHolder -> { }
			else -> throw IllegalStateException("Unsupported view type")
		}
	}

	/**
	 * Counts the header row and every product row, plus the partner rows and their title row only
	 * when partners exist. With 3 products and 2 partners this gives 3 + 2 + 2 = 7. With no
	 * partners it gives 3 + 0 + 1 = 4, so no title row appears.
	 */
	override fun getItemCount() = aboutInfo.productList.size + aboutInfo.partnerList.size + if (aboutInfo.partnerList.isNotEmpty()) 2 else 1

	/**
	 * The checks run in order, so position 0 is always the header. With 3 products, positions 1 to
	 * 3 are products, 4 is the title and 5 onward are partners.
	 */
	override fun getItemViewType(position: Int) = when {
		position == 0 -> VIEW_TYPE_HEADER
		position <= aboutInfo.productList.size -> VIEW_TYPE_PRODUCT
		position == aboutInfo.productList.size + 1 -> VIEW_TYPE_PARTNER_TITLE
		else -> VIEW_TYPE_PARTNER
	}

	/**
	 * View holder for the header.
	 */
	inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		/**
		 * Binds this view holder with the about info.
		 *
		 * @param aboutInfo information about the company and its products.
		 */
		fun bind(aboutInfo: AboutInfo) {
			itemView.findViewById<ImageView>(R.id.company_picture)
				.loadImage(aboutInfo.companyPictureUrl)
			itemView.findViewById<ImageView>(R.id.company_logo)
				.loadImage(aboutInfo.companyLogoUrl)
			itemView.findViewById<TextView>(R.id.company_description)
				.setHtml(aboutInfo.companyDescription)
			itemView.findViewById<TextView>(R.id.pass_description_text)
				.setHtml(aboutInfo.digiPassDescription)
			// The product heading lives in the header row and is hidden when no product rows
			// follow it.
			itemView.findViewById<TextView>(R.id.product_title).visibility = when {
				aboutInfo.productList.isEmpty() -> View.GONE
				else -> View.VISIBLE
			}
			itemView.findViewById<CardView>(R.id.pass_description_card).setOnClickListener {
				onPassDescriptionClick()
			}
		}
	}

	/**
	 * View holder for a product.
	 */
	inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		/**
		 * Binds this view holder with a product.
		 *
		 * @param product a product
		 */
		fun bind(product: DigiProduct) {
			itemView.findViewById<ImageView>(R.id.product_logo)
				.loadImage(product.productIconUrl)
			itemView.findViewById<TextView>(R.id.product_description)
				.setHtml(product.productDescription)
			itemView.findViewById<ImageView>(R.id.product_download_link)
				.loadImage(product.downloadLinkIcon)
			// The same image view shows downloadLinkIcon and, when tapped, passes downloadLinkUrl
			// to onLinkClickListener.
			itemView.findViewById<ImageView>(R.id.product_download_link)
				.setOnClickListener { onLinkClickListener(product.downloadLinkUrl) }
		}
	}

	/**
	 * View holder for the partner title.
	 */
	inner class PartnerTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

	/**
	 * View holder for a partner.
	 */
	inner class PartnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		/**
		 * Binds this view holder with a partner.
		 *
		 * @param partner a partner
		 */
		fun bind(partner: DigiPartner) {
			// The partner name is set as plain text, while the description goes through setHtml.
			itemView.findViewById<TextView>(R.id.partner_name).text = partner.partnerName
			itemView.findViewById<TextView>(R.id.partner_description)
				.setHtml(partner.partnerDescription)
		}

	}

	/**
	 * These four values only need to differ from each other, since getItemViewType returns them
	 * and onCreateViewHolder switches on them.
	 */
	companion object {

		/**
		 * Used for displaying the header view.
		 */
		private const val VIEW_TYPE_HEADER = 0

		/**
		 * Used for displaying a product.
		 */
		private const val VIEW_TYPE_PRODUCT = 1

		/**
		 * Used for displaying the partner title.
		 */
		private const val VIEW_TYPE_PARTNER_TITLE = 2

		/**
		 * Used for displaying a partner.
		 */
		private const val VIEW_TYPE_PARTNER = 3
	}
}
