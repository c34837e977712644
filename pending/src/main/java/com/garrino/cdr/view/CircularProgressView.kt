/*
 * Draws a circular progress ring: a filled disc, a full track circle, and a progress arc that
 * starts at the top and sweeps clockwise. Colors and stroke widths are read from XML attributes
 * once, with dimension resources as the stroke defaults, and are copied into three Paint objects.
 * onMeasure makes the view square and fits the drawing rectangle inside it.
 */
package com.garrino.cdr.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.cyvivik.garrino.codedelaroute.R

@SuppressLint("CustomViewStyleable")
class CircularProgressView(
        context: Context,
        attributeSet: AttributeSet?, defStyleAttr: Int
) : View(context, attributeSet, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    private val bounds = RectF()

    private var progress: Float = 0f

    fun setProgress(progress: Float) {
        // Values above 100 are capped, so 150 draws the same full ring as 100.
        this.progress = if (progress > 100f) 100f else progress
        invalidate()
    }

    private var strokeWidth = 0f
    private var trackStrokeWidth = 0f
    private var progressColor = Color.BLACK
    private var trackColor = Color.GRAY
    private var fillColor = 0

    private val trackPaint: Paint
    private val progressPaint: Paint
    private val fillPaint: Paint

    /**
     * The paints below copy these field values when they are built. Only fillColor can change
     * afterwards, through setBackgroundColor.
     */
    init {
        // Indices are positions inside R.styleable.CircularProgress
        context.theme.obtainStyledAttributes(attributeSet, R.styleable.CircularProgress, 0, 0)
                .also { a ->
                    try {
                        progress = a.getFloat(1, progress)
                        strokeWidth = a.getDimension(5, context.resources.getDimension(R.dimen.default_stroke_width))
                        trackStrokeWidth = a.getDimension(3, context.resources.getDimension(R.dimen.default_background_stroke_width))
                        progressColor = a.getInt(4, progressColor)
                        trackColor = a.getInt(2, trackColor)
                        fillColor = a.getInt(0, fillColor)
                    } finally {
                        a.recycle()
                    }
                }

        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = trackColor
            style = Paint.Style.STROKE
            strokeWidth = trackStrokeWidth
        }
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = progressColor
            style = Paint.Style.STROKE
            strokeWidth = this@CircularProgressView.strokeWidth
        }
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = fillColor
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawOval(bounds, fillPaint)
        canvas.drawOval(bounds, trackPaint)
        // Progress is a percentage. For example, 25 gives a 90° sweep from -90° (the top) to the
        // right side.
        val sweepAngle = 360 * progress / 100
        canvas.drawArc(bounds, -90f, sweepAngle, false, progressPaint)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val minSize = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        // The side is the smaller of the two default sizes. For example, 300 wide by 200 high
        // gives a 200 square.
        val minw = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec).coerceAtMost(minSize)
        setMeasuredDimension(minw, minw)

        val max = if (trackStrokeWidth < strokeWidth) strokeWidth else trackStrokeWidth
        // Each side is inset by half the thicker stroke because strokes straddle the path. With
        // strokes of 8 and 4 on a 100 square, the bounds run from 4 to 96.
        val half = max / 2f
        val left = 0f + half
        val right = minw - half
        bounds.set(left, left, right, right)
    }

    override fun setBackgroundColor(color: Int) {
        fillColor = color
        fillPaint.color = color
        invalidate()
        requestLayout()
    }
}
