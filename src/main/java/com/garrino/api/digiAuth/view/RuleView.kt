/*
 * A card that acts as a checkable rule tile. Checking it paints the background main blue, turns
 * the title and description white and shows the check mark, while unchecking restores the
 * unchecked colors and hides the mark. The title and description come from the card_title and
 * card_desc attributes. The checked flag is saved in a Bundle that wraps the parent's state, and
 * the binding is dropped on detach and rebuilt on the next attach.
 */
package com.garrino.api.digiAuth.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.garrino.api.digiAuth.R
import com.garrino.api.digiAuth.databinding.ViewRuleBinding

class RuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), Checkable {

    private var isChecked: Boolean = false

    /**
     * Inflates the layout into this card at construction, so the children exist before init runs.
     */
    private var binding: ViewRuleBinding? = ViewRuleBinding.inflate(
        LayoutInflater.from(context), this)

    companion object {
        private val checkedStateSet = intArrayOf(android.R.attr.state_checked)

        private const val KEY_STATE_SUPER = "STATE_SUPER"
        private const val KEY_STATE_IS_CHECKED = "STATE_IS_CHECKED"
    }

    init {
        // Touches don't trigger clicks, so the state changes only through setChecked, toggle or
        // state restore.
        isClickable = false

        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.RuleView, 0, 0)
            try {
                val titleText = array.getString(R.styleable.RuleView_card_title)
                val descText = array.getString(R.styleable.RuleView_card_desc)

                titleText?.also { binding?.title?.text = it }
                descText?.also { binding?.desc?.text = it }
            } finally {
                array.recycle()
            }
        }

        setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorNoCheckRuleView))
        binding?.desc?.setTextColor(ContextCompat.getColor(context, R.color.colorNoCheckTextRuleView))
        binding?.title?.setTextColor(ContextCompat.getColor(context, R.color.colorNoCheckTextRuleView))
        binding?.checkMark?.visibility = GONE
    }

    override fun setChecked(checked: Boolean) {
        // An unchanged value skips restyling and redrawing entirely.
        if (this.isChecked != checked) {
            this.isChecked = checked

            // Makes onCreateDrawableState run again so that state_checked is added or removed.
            refreshDrawableState()

            if (isChecked()) {
                setCardBackgroundColor(ContextCompat.getColor(context, R.color.mainBlue))
                binding?.desc?.setTextColor(Color.WHITE)
                binding?.title?.setTextColor(Color.WHITE)
                binding?.checkMark?.visibility = VISIBLE
            } else {
                setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorNoCheckRuleView))
                binding?.desc?.setTextColor(ContextCompat.getColor(context, R.color.colorNoCheckTextRuleView))
                binding?.title?.setTextColor(ContextCompat.getColor(context, R.color.colorNoCheckTextRuleView))
                binding?.checkMark?.visibility = GONE
            }

            invalidate()
        }
    }

    override fun isChecked(): Boolean {
        return this.isChecked
    }

    override fun toggle() {
        setChecked(!isChecked)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves one extra slot; without it, mergeDrawableStates would have no room for
        // state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet)
        }
        return drawableState
    }

    /**
     * onRestoreInstanceState unpacks the same two keys from this Bundle.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            putBoolean(KEY_STATE_IS_CHECKED, isChecked)
            putParcelable(KEY_STATE_SUPER, super.onSaveInstanceState())
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            super.onRestoreInstanceState(state.getParcelable(KEY_STATE_SUPER))
            // setChecked restyles only if the saved value differs from the current one.
            setChecked(state.getBoolean(KEY_STATE_IS_CHECKED))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // True only after a detach has cleared the binding. bind reuses the children inflated
        // earlier, and the text colors and check mark are reapplied from isChecked.
        if (binding == null) {
            binding = ViewRuleBinding.bind(this)
            val textColor = if (isChecked) Color.WHITE
                else ContextCompat.getColor(context, R.color.colorNoCheckTextRuleView)
            binding?.desc?.setTextColor(textColor)
            binding?.title?.setTextColor(textColor)
            binding?.checkMark?.visibility = if (isChecked) VISIBLE else GONE
        }
    }

    override fun onDetachedFromWindow() {
        // Cleared before the parent detaches; onAttachedToWindow rebinds on the next attach.
        binding = null
        super.onDetachedFromWindow()
    }
}
