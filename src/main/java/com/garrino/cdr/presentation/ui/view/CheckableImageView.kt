/*
 * An ImageView used as a checkbox: each click toggles a checked flag, swaps between an unchecked
 * and a checked drawable taken from its styleable attributes, and notifies an optional listener.
 * Every state change goes through setChecked(checked, listener), and the flag survives view-state
 * saving through the nested SavedState parcelable.
 */
package com.garrino.cdr.presentation.ui.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.cyvivik.garrino.codedelaroute.R

class CheckableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ImageView(context, attrs, defStyle), Checkable {

    private var isChecked: Boolean = false
    private var onCheckedChangeListener: CheckableImageView.OnCheckedChangeListener? = null
    /**
     * -1 means no value was set and 0 means the attribute was absent, the default passed to
     * getResourceId; both leave the current drawable in place.
     */
    private var icon: Int = -1
    private var iconSelected: Int = -1

    init {
        isClickable = true

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckableImageView)
            try {
                // Attributes are read by position, so indices 0 and 1 must match the order of the
                // CheckableImageView styleable.
                icon = typedArray.getResourceId(0, 0)
                iconSelected = typedArray.getResourceId(1, 0)
                // The view starts unchecked, so only the unchecked icon is shown at first.
                if (icon != 0) {
                    setImageDrawable(AppCompatResources.getDrawable(context, icon))
                }
            } finally {
                typedArray.recycle()
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        // Throws if the superclass returns no state.
        val savedState = SavedState(superState!!)
        savedState.checked = isChecked()
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Check whether we saved the UI state ...
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        // Restore the UI state.
        super.onRestoreInstanceState(state.superState)
        setChecked(state.checked)
        requestLayout()
    }

    override fun performClick(): Boolean {
        // Toggling before super.performClick lets click listeners read the new state.
        toggle()
        return super.performClick()
    }

    fun setChecked(checked: Boolean, listener: OnCheckedChangeListener?) {
        //Avoid infinite recursive call
        if (isChecked != checked) {
            isChecked = checked
            refreshDrawableState()
            if (isChecked()) {
                if (iconSelected != -1 && iconSelected != 0) {
                    setImageDrawable(AppCompatResources.getDrawable(context, iconSelected))
                }
            } else {
                if (icon != -1 && icon != 0) {
                    setImageDrawable(AppCompatResources.getDrawable(context, icon))
                }
            }
            // The caller's listener is used instead of the stored one, so passing null changes
            // state silently.
            listener?.onCheckedChange(this)
            invalidate()
        }
    }

    override fun setChecked(checked: Boolean) {
        setChecked(checked, this.onCheckedChangeListener)
    }

    override fun isChecked(): Boolean {
        return isChecked
    }

    override fun toggle() {
        setChecked(!isChecked)
    }

    private class SavedState : BaseSavedState {
        internal var checked: Boolean = false

        constructor(superState: Parcelable) : super(superState) {}

        private constructor(`in`: Parcel) : super(`in`) {
            // Reads the value written by writeToParcel below; both sides must keep the same order.
            checked = `in`.readValue(javaClass.classLoader) as Boolean
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeValue(checked)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): CheckableImageView.SavedState {
                return CheckableImageView.SavedState(parcel)
            }

            override fun newArray(size: Int): Array<CheckableImageView.SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    interface OnCheckedChangeListener {
        fun onCheckedChange(checkableImageView: CheckableImageView)
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener
    }
}
