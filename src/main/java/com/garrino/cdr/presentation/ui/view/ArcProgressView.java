/*
 * Draws a 270 degree arc gauge: a thin full-length track with a thicker arc over it whose length
 * follows a progress fraction. Each onMeasure rebuilds the drawing rectangle from the padding, and
 * onDraw strokes both arcs into it with one shared Paint.
 */
package com.garrino.cdr.presentation.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyvivik.garrino.codedelaroute.R;

public class ArcProgressView extends View {

    /**
     * Android measures angles clockwise from three o'clock, so 135 starts the arc at the lower
     * left.
     */
    private static final int START_ANGLE = 135;
    /**
     * Used as the sweep, not an end angle, so the arc runs from 135 round to 45 degrees and leaves
     * a gap at the bottom.
     */
    private static final int END_ANGLE = 270;

    private Paint paint = new Paint();

    @Nullable
    private RectF areaDraw;

    private float progress = 0;
    private int progressColor;
    private int pathNoProgressWidth;
    private int pathProgressWidth;

    public ArcProgressView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ArcProgressView(final Context context) {
        this(context, null);
    }

    public ArcProgressView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeCap(Paint.Cap.ROUND);

        progressColor = Color.WHITE;
        pathNoProgressWidth = getContext().getResources().getDimensionPixelSize(R.dimen.size_two);
        pathProgressWidth = getContext().getResources().getDimensionPixelSize(R.dimen.size_six);
    }

    /**
     * The value is expected as a fraction of the full sweep; 0.5 sweeps 135 degrees.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the thicker stroke is inset so the stroke, which is centred on the rectangle's
        // edge, is not clipped; a 6 px stroke gives an inset of 3 px at the sides and 6 px at the
        // top and bottom.
        int marge = Math.max(pathNoProgressWidth, pathProgressWidth) / 2;
        areaDraw = buildBaseBound(this, getMeasuredWidth(), getMeasuredHeight());
        areaDraw.inset(marge, 2 * marge);
    }



    @Override
    public void onDraw(final Canvas canvas) {
        // The Paint is shared, so color and stroke width are set again before each arc; both arcs
        // use the same color and differ only in width.
        paint.setColor(progressColor);
        paint.setStrokeWidth(pathNoProgressWidth);
        canvas.drawArc(areaDraw, START_ANGLE, END_ANGLE, false, paint);

        paint.setColor(progressColor);
        paint.setStrokeWidth(pathProgressWidth);
        // Drawn second so the thick progress arc lies on top of the thin track.
        canvas.drawArc(areaDraw, START_ANGLE, progress * END_ANGLE, false, paint);
    }

    private RectF buildBaseBound(View baseView, int width, int height) {
        return new RectF(baseView.getPaddingLeft(),
                baseView.getPaddingTop(),
                width - baseView.getPaddingRight(),
                height - baseView.getPaddingBottom());
    }
}
