/*
 * Draws a 270° gauge: a thin white track with a thicker white progress arc over it, both with
 * round caps. onMeasure builds the arc rectangle from the padding and the stroke widths. onDraw
 * draws nothing until that rectangle exists. Setting progress redraws the view.
 */
package com.garrino.cdr.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import common.dpToPx
import kotlin.math.max

class ArcProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object {}

    private var arcBounds: RectF? = null
    private val strokeColor = Color.WHITE

    private val noProgressWidth by lazy { 1.dpToPx() }
    private val progressWidth by lazy { 6.dpToPx() }

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        textAlign = Paint.Align.CENTER
        strokeCap = Paint.Cap.ROUND
    }

    private fun View.computeBounds(width: Int, height: Int) = RectF(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (width - paddingRight).toFloat(),
            (height - paddingBottom).toFloat())

    private fun getPathNoProgressWidth(): Int = noProgressWidth

    private fun getPathProgressWidth(): Int = progressWidth

    /**
     * Progress is a fraction of the full gauge: 0.5 sweeps 135°, and 1 sweeps the whole 270°.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        arcBounds?.let {
            // Full 270° track first, then the progress arc drawn over it
            paint.color = strokeColor
            paint.strokeWidth = getPathNoProgressWidth().toFloat()
            // Angles run clockwise from the positive x axis. Starting at 135° and sweeping 270°
            // ends at 45°, which leaves the gap at the bottom.
            canvas.drawArc(it, 135f, 270f, false, paint)

            paint.color = strokeColor
            paint.strokeWidth = getPathProgressWidth().toFloat()
            canvas.drawArc(it, 135f, progress * 270, false, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measuredWidth
        val height = measuredHeight
        // The margin is half the thicker stroke, which is half of 6dp in pixels. Because a stroke
        // straddles its path, insetting by this keeps the arc from being clipped at the view
        // edges.
        val margin: Int = max(getPathNoProgressWidth(), getPathProgressWidth()) / 2

        arcBounds = computeBounds(width, height)
        // The vertical inset is twice the horizontal one.
        arcBounds?.inset(margin.toFloat(), (2 * margin).toFloat())
    }
}
