package com.garrino.cdr.presentation.exambooking.ui.stepper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The bar of StepsView: one round thumb per step on a line, the steps up to the completed one in
 * the progress colour and the others in the bar colour. After each draw whose thumb positions or
 * completed step differ from the last one's, it tells its listener, which places the labels under
 * the thumbs.
 */
class StepsViewIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    interface OnDrawListener {
        fun onReady()
    }

    private val density = resources.displayMetrics.density
    private val thumbRadius = THUMB_RADIUS_DP * density
    private val barHeight = BAR_HEIGHT_DP * density
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var drawListener: OnDrawListener? = null
    private var stepSize = 0
    private var completedPosition = 0
    private var drawnSteps: List<Any>? = null

    /**
     * Centre of each thumb along the width, from the left edge of this view.
     */
    val thumbContainerXPosition: MutableList<Float> = ArrayList()

    fun setDrawListener(drawListener: OnDrawListener) {
        this.drawListener = drawListener
    }

    fun setStepSize(stepSize: Int) {
        this.stepSize = stepSize
        computeThumbPositions()
        invalidate()
    }

    fun setProgressColor(progressColor: Int) {
        progressPaint.color = progressColor
        invalidate()
    }

    fun setBarColor(barColor: Int) {
        barPaint.color = barColor
        invalidate()
    }

    fun setCompletedPosition(completedPosition: Int) {
        this.completedPosition = completedPosition
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (thumbRadius * 2 + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        computeThumbPositions()
    }

    private fun computeThumbPositions() {
        thumbContainerXPosition.clear()
        if (stepSize <= 0) {
            return
        }
        val left = paddingLeft + thumbRadius
        val right = width - paddingRight - thumbRadius
        if (stepSize == 1) {
            thumbContainerXPosition.add((left + right) / 2)
            return
        }
        val gap = (right - left) / (stepSize - 1)
        for (i in 0 until stepSize) {
            thumbContainerXPosition.add(left + gap * i)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (thumbContainerXPosition.isEmpty()) {
            return
        }
        val centerY = paddingTop + thumbRadius
        val first = thumbContainerXPosition.first()
        val last = thumbContainerXPosition.last()
        val completed = thumbContainerXPosition[completedPosition.coerceIn(0, thumbContainerXPosition.size - 1)]
        canvas.drawRect(first, centerY - barHeight / 2, last, centerY + barHeight / 2, barPaint)
        canvas.drawRect(first, centerY - barHeight / 2, completed, centerY + barHeight / 2, progressPaint)
        thumbContainerXPosition.forEachIndexed { index, x ->
            canvas.drawCircle(x, centerY, thumbRadius, if (index <= completedPosition) progressPaint else barPaint)
        }
        // Posted, and only on a change, so that laying out the new labels sets off no endless redraws.
        val steps = thumbContainerXPosition + completedPosition
        if (steps != drawnSteps) {
            drawnSteps = steps
            post { drawListener?.onReady() }
        }
    }

    companion object {
        private const val THUMB_RADIUS_DP = 8f
        private const val BAR_HEIGHT_DP = 2f
    }
}
