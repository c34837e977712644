/*
 * A compound layout that shows a step indicator above a row of text labels, with each label
 * centred under its step. Setters store values, pass most of them on to the inflated
 * StepsViewIndicator, and return this for chaining. drawView checks the labels and completed
 * position, then invalidates the indicator. When the indicator calls onReady, drawLabels rebuilds
 * the labels from the indicator's thumb x positions and bolds each label up to the completed step.
 * Only the completed position is saved and restored across instance state.
 */
package com.garrino.cdr.presentation.exambooking.ui.stepper

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvivik.garrino.codedelaroute.R
import java.util.Collections

/**
 *StepsView.kt is simple implementation for displaying steps with text labels.
 */
class StepsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), StepsViewIndicator.OnDrawListener {

    // Variables
    private var mLabels = ArrayList<String>()
    private var mProgressColorIndicator = Color.YELLOW
    private var mLabelColorIndicator = Color.BLACK
    private var mBarColorIndicator = Color.BLACK
    /**
     * The index of the last completed step. drawView needs it to be from 0 to the label count
     * minus one.
     */
    private var mCompletedPosition: Int = 0

    init {
        // Inflating with this as the root attaches the layout's children to this view, so later
        // findViewById calls reach the indicator and the labels container.
        val view = LayoutInflater.from(context).inflate(R.layout.widget_steps_view, this)
        view.findViewById<StepsViewIndicator>(R.id.steps_indicator_view).setDrawListener(this)
    }

    // Getters and Setters
    fun getLabels(): Array<String> {
        return mLabels.toTypedArray()
    }

    fun setLabels(labels: Array<String>): StepsView {
        mLabels.clear()
        // The labels are replaced, not appended to, and the indicator's step count follows the
        // array size.
        Collections.addAll<String>(mLabels, *labels)
        findViewById<StepsViewIndicator>(R.id.steps_indicator_view).setStepSize(labels.size)
        return this
    }

    fun getProgressColorIndicator(): Int {
        return mProgressColorIndicator
    }

    fun setProgressColorIndicator(progressColorIndicator: Int): StepsView {
        mProgressColorIndicator = progressColorIndicator
        findViewById<StepsViewIndicator>(R.id.steps_indicator_view).setProgressColor(mProgressColorIndicator)
        return this
    }

    fun getLabelColorIndicator(): Int {
        return mLabelColorIndicator
    }

    /**
     * The label colour is not passed to the indicator. It only affects labels built by the next
     * drawLabels.
     */
    fun setLabelColorIndicator(labelColorIndicator: Int): StepsView {
        mLabelColorIndicator = labelColorIndicator
        return this
    }

    fun getBarColorIndicator(): Int {
        return mBarColorIndicator
    }

    fun setBarColorIndicator(barColorIndicator: Int): StepsView {
        mBarColorIndicator = barColorIndicator
        findViewById<StepsViewIndicator>(R.id.steps_indicator_view).setBarColor(mBarColorIndicator)
        return this
    }

    fun getCompletedPosition(): Int {
        return mCompletedPosition
    }

    fun setCompletedPosition(completedPosition: Int): StepsView {
        mCompletedPosition = completedPosition
        findViewById<StepsViewIndicator>(R.id.steps_indicator_view).setCompletedPosition(mCompletedPosition)
        return this
    }

    /**
     * Render the StepsView
     */
    @Throws(IllegalArgumentException::class, IndexOutOfBoundsException::class)
    fun drawView() {
        if (mLabels.isEmpty()) {
            throw IllegalArgumentException("labels must not be empty.")
        }

        // Valid values run from 0 to size minus 1. For 3 labels, 0, 1 or 2 pass and 3 throws.
        if (mCompletedPosition < 0 || mCompletedPosition > mLabels.size - 1) {
            var message = String.format("Index : %s, Size : %s", mCompletedPosition, mLabels.size)
            throw IndexOutOfBoundsException(message)
        }
        // Only the indicator is invalidated here. The labels are rebuilt when it calls onReady.
        findViewById<StepsViewIndicator>(R.id.steps_indicator_view).invalidate()
    }

    /**
     * Called when the indicator is ready to draw
     */
    override fun onReady() {
        drawLabels()
    }

    private fun drawLabels() {
        // This array is indexed by label index below, so it needs at least as many entries as
        // there are labels.
        val thumbContainerXPosition = findViewById<StepsViewIndicator>(R.id.steps_indicator_view).thumbContainerXPosition
        // Clearing first stops repeated onReady calls from stacking duplicate labels.
        findViewById<FrameLayout>(R.id.labels_container).removeAllViews()
        for (i in mLabels.indices) {
            val label = TextView(context)
            label.text = mLabels[i]
            label.setTextColor(mLabelColorIndicator)
            // Measures the text width with the TextView's own typeface and size, so the label can
            // be centred before layout has run.
            val textPaint = Paint()
            textPaint.typeface = label.typeface
            textPaint.textSize = label.textSize
            val textBounds = textPaint.measureText(mLabels[i])

            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The left margin centres the label on its thumb: size_forty plus the thumb x minus
            // half the text width. For example, 40 + 100 - 30 gives 110 px when size_forty is 40
            // px and the text is 60 px wide.
            val x = (resources.getDimension(R.dimen.size_forty) + thumbContainerXPosition[i] - textBounds / 2.0f).toInt()
            layoutParams.setMargins(x, 0, 0, 0)
            label.layoutParams = layoutParams

            // Steps at or before the completed position are bold, so position 1 bolds labels 0 and
            // 1.
            if (i <= mCompletedPosition) {
                label.setTypeface(null, Typeface.BOLD)
            }
            findViewById<FrameLayout>(R.id.labels_container).addView(label)
        }
    }

    // Save and restore views
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val ss = SavedState(superState)
        // Labels and colours are not saved. Only the completed position survives.
        ss.completedPosition = mCompletedPosition
        return ss
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        // Only the field is restored here and the indicator is not told. The next drawLabels uses
        // the restored value for bolding.
        mCompletedPosition = state.completedPosition
    }

    /**
     * Parcelable state that adds completedPosition after the superclass state. Reads and writes
     * must keep the same order.
     */
    private class SavedState : BaseSavedState {


        var completedPosition: Int = 0

        constructor(superState: Parcelable?) : super(superState)

        private constructor(parcel: Parcel) : super(parcel) {
            // Reads the int after the superclass fields, in the order writeToParcel wrote them.
            this.completedPosition = parcel.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(this.completedPosition)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
