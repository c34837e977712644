/*
 * Supplies ViewPager pages, each made of an image followed by a stack of text rows built from one
 * Page. instantiateItem inflates a page, fills it and adds its root to the container. That root is
 * also the key object, so isViewFromObject compares views directly and destroyItem removes the
 * same view. Icon-style pages put a drawable in front of each text and add a 12dp spacer after
 * each row.
 */
package com.garrino.cdr.presentation.ui.fragments.premium

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space

import androidx.annotation.DrawableRes
import androidx.viewpager.widget.PagerAdapter

import com.garrino.cdr.presentation.utils.toPx
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ViewPremiumPageBinding
import com.cyvivik.garrino.codedelaroute.databinding.ViewPremiumPageSimpleTextBinding
import com.cyvivik.garrino.codedelaroute.databinding.ViewPremiumPageTextWithIconBinding

import java.io.Serializable

class PremiumPagerAdapter(private val context: Context, private val pageList: List<Page>) : PagerAdapter() {

	private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val binding = ViewPremiumPageBinding.inflate(inflater, container, false)

		// A position outside pageList yields an empty page shell instead of an exception.
		pageList.getOrNull(position)?.let {
			fillPage(binding, it)
		}

		container.addView(binding.root)
		return binding.root
	}

	override fun getCount(): Int = pageList.size

	override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

	override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
		container.removeView(obj as? View)

	private fun fillPage(binding: ViewPremiumPageBinding, page: Page) {
		binding.premiumPagerImage.setImageResource(page.imageResId)

		// Both branches inflate one row per entry straight into the page root, in list order.
		if (page.textWithIconStyle) {
			page.textResIdList.forEach {
				val iconBinding = ViewPremiumPageTextWithIconBinding.inflate(inflater, binding.root, true)
				// The text gets two leading spaces; the span covers index 0 to 1, so the icon
				// replaces the first space and the second separates it from the text, e.g. "Foo"
				// becomes icon, space, "Foo".
				val text = SpannableString("  $it").apply {
					setSpan(
						ImageSpan(context, R.drawable.ic_premium_16dp, ImageSpan.ALIGN_BASELINE),
						0,
						1,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE
					)
				}
				iconBinding.premiumPagerText.text = text

				// A 12dp spacer follows every row, the last one included.
				binding.root.addView(Space(context).apply {
					layoutParams = ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						12.toPx
					)
				})
			}
		} else {
			page.textResIdList.forEach {
				ViewPremiumPageSimpleTextBinding.inflate(inflater, binding.root, true).apply {
					// Entries are strings and are set as the row text as they are.
					premiumPagerText.setText(it)
				}
			}
		}
	}

	class Page(@DrawableRes val imageResId: Int, val textResIdList: Array<String>, val textWithIconStyle: Boolean) : Serializable
}
