/*
 * Holds the drawing state and paints of a circular progress ring used by two host views, which
 * forward their measure, draw and property calls to it. Construction reads colors, stroke widths
 * and the starting progress from the CircularProgress styled attributes. The host must call
 * onMeasure before onDraw so the ring's bounds are set. Setters change the stored value and its
 * Paint but never redraw, so the host must invalidate, and setProgressWithAnimation animates the
 * host's own progress property.
 */
package com.garrino.cdr.presentation.ui.view.progress.circular;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.cyvivik.garrino.codedelaroute.R;

class CircularProgressDelegate {

    /**
     * Canvas angles start at three o'clock and run clockwise, so -90 degrees puts the arc's start
     * at twelve o'clock.
     */
    private static final int START_ANGLE = -90;
    /**
     * Default animation length in milliseconds.
     */
    private static final int ANIMATION_TIME = 1500;

    private float progress = 0;
    private float strokeWidth = 0;
    private float backgroundStrokeWidth = 0;
    private int progressColor = Color.BLACK;
    private int progressBackgroundColor = Color.GRAY;
    private int backgroundColor = Color.TRANSPARENT;

    /**
     * Ring bounds, set by onMeasure; they stay empty until then, so nothing shows if onDraw runs
     * first.
     */
    private final RectF rectF = new RectF();

    private final Paint progressPaint;
    private final Paint progressBackgroundPaint;
    private final Paint backgroundPaint;

    CircularProgressDelegate(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircularProgress,
                0,
                0
        );

        // Values come from fixed indices of the styleable array, falling back to the field
        // defaults or to dimension resources; recycle in finally returns the array even if a read
        // throws.
        try {
            progress = attributes.getFloat(1, progress);
            strokeWidth = attributes.getDimension(5, context.getResources().getDimension(R.dimen.default_stroke_width));
            backgroundStrokeWidth = attributes.getDimension(3, context.getResources().getDimension(R.dimen.default_background_stroke_width));
            progressColor = attributes.getInt(4, progressColor);
            progressBackgroundColor = attributes.getInt(2, progressBackgroundColor);
            backgroundColor = attributes.getInt(0, backgroundColor);
        } finally {
            attributes.recycle();
        }

        progressBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressBackgroundPaint.setColor(progressBackgroundColor);
        progressBackgroundPaint.setStyle(Paint.Style.STROKE);
        progressBackgroundPaint.setStrokeWidth(backgroundStrokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws in layers: filled disc, full background ring, then the progress arc on top.
     */
    void onDraw(Canvas canvas) {
        canvas.drawOval(rectF, backgroundPaint);
        canvas.drawOval(rectF, progressBackgroundPaint);

        // The sweep is proportional: progress 25 gives 360 * 25 / 100 = 90 degrees, a quarter turn
        // clockwise from the top.
        final float angle = 360f * progress / 100f;
        canvas.drawArc(rectF, START_ANGLE, angle, false, progressPaint);
    }

    void onMeasure(int size) {
        // Draws point of stroke at the center of its path, so take that into account.
        final float largestStrokeWidth = strokeWidth > backgroundStrokeWidth ? strokeWidth : backgroundStrokeWidth;
        // For example, size 200 with strokes 10 and 4 insets by 5, giving bounds from 5 to 195 on
        // both axes.
        rectF.set(0 + largestStrokeWidth / 2f, 0 + largestStrokeWidth / 2f,
                size - largestStrokeWidth / 2f, size - largestStrokeWidth / 2f);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Caps only the top: 150 becomes 100, and NaN also becomes 100 because the comparison
        // fails; values at or below 100 are kept as given.
        this.progress = !(progress <= 100) ? 100 : progress;
    }

    public float getProgressBarWidth() {
        return strokeWidth;
    }

    /**
     * The field feeds the inset in onMeasure and the Paint feeds drawing, so both change together;
     * the new inset applies only after the host remeasures.
     */
    public void setProgressBarWidth(float progressBarWidth) {
        this.strokeWidth = progressBarWidth;
        progressPaint.setStrokeWidth(progressBarWidth);
    }

    public float getBackgroundProgressBarWidth() {
        return backgroundStrokeWidth;
    }

    public void setBackgroundProgressBarWidth(float backgroundProgressBarWidth) {
        this.backgroundStrokeWidth = backgroundProgressBarWidth;
        progressBackgroundPaint.setStrokeWidth(backgroundProgressBarWidth);
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
    }

    public int getProgressBackgroundColor() {
        return progressBackgroundColor;
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        progressBackgroundPaint.setColor(progressBackgroundColor);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
    }

    public void setProgressWithAnimation(Object host, float progress) {
        setProgressWithAnimation(host, progress, ANIMATION_TIME);
    }

    public void setProgressWithAnimation(Object host, float progress, int duration) {
        // The host's progress is animated, so each step goes through its setProgress and redraws
        // it. Only the end value is given, so the start is read through the host's getProgress.
        ObjectAnimator animation = ObjectAnimator.ofFloat(host, "progress", progress);
        animation.setDuration(duration);
        // The arc moves fastest at the start and slows down into the target.
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }
}
