/*
 * Plain view showing a circular progress ring whose state, paints and animation live in a
 * CircularProgressDelegate. Measurement forces a square and hands the side to the delegate to
 * place the ring, and drawing goes to the delegate before the base View draw. Setters forward to
 * the delegate and then invalidate, some also requesting layout, and progress can be animated from
 * its current value to a target.
 */
package com.garrino.cdr.presentation.ui.view.progress.circular;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends View {

    /**
     * Set once from the constructor through init; every method expects it to be set.
     */
    private CircularProgressDelegate circularProgressDelegate;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        circularProgressDelegate = new CircularProgressDelegate(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circularProgressDelegate.onDraw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The side is the smaller of the two default sizes, so width 400 and height 250 give a 250
        // square and a ring sized to 250.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        circularProgressDelegate.onMeasure(min);
    }

    public float getProgress() {
        return circularProgressDelegate.getProgress();
    }

    /**
     * The delegate caps values over 100; invalidate triggers the redraw the delegate does not do
     * itself.
     */
    public void setProgress(float progress) {
        circularProgressDelegate.setProgress(progress);
        invalidate();
    }

    public float getProgressBarWidth() {
        return circularProgressDelegate.getProgressBarWidth();
    }

    /**
     * requestLayout reruns onMeasure so the delegate recomputes the ring inset for the new width.
     */
    public void setProgressBarWidth(float progressBarWidth) {
        circularProgressDelegate.setProgressBarWidth(progressBarWidth);
        requestLayout();
        invalidate();
    }

    public float getBackgroundProgressBarWidth() {
        return circularProgressDelegate.getBackgroundProgressBarWidth();
    }

    public void setBackgroundProgressBarWidth(float backgroundProgressBarWidth) {
        circularProgressDelegate.setBackgroundProgressBarWidth(backgroundProgressBarWidth);
        requestLayout();
        invalidate();
    }

    public int getProgressColor() {
        return circularProgressDelegate.getProgressColor();
    }

    public void setProgressColor(int progressColor) {
        circularProgressDelegate.setProgressColor(progressColor);
        invalidate();
        requestLayout();
    }

    public int getProgressBackgroundColor() {
        return circularProgressDelegate.getProgressBackgroundColor();
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        circularProgressDelegate.setProgressBackgroundColor(progressBackgroundColor);
        invalidate();
    }

    public int getBackgroundColor() {
        return circularProgressDelegate.getBackgroundColor();
    }

    /**
     * Does not call super, so only the disc inside the ring takes this color and the view's own
     * background stays unchanged.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        circularProgressDelegate.setBackgroundColor(backgroundColor);
        invalidate();
        requestLayout();
    }

    /**
     * Animates from the current progress to the target over the delegate's 1500 ms default.
     */
    public void setProgressWithAnimation(float progress) {
        circularProgressDelegate.setProgressWithAnimation(this, progress);
    }

    public void setProgressWithAnimation(float progress, int duration) {
        circularProgressDelegate.setProgressWithAnimation(this, progress, duration);
    }
}
