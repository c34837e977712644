/*
 * Text view drawn on top of a circular progress ring whose state lives in a
 * CircularProgressDelegate. The view measures itself as a square and passes the side to the
 * delegate to size the ring. It paints the ring before the text. Property setters forward to the
 * delegate and then invalidate, some also requesting layout, and progress can be animated through
 * setProgressWithAnimation.
 */
package com.garrino.cdr.presentation.ui.view.progress.circular;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircularProgressTextView extends AppCompatTextView {

    /**
     * Created by init during construction; every other method expects it to be set.
     */
    private CircularProgressDelegate circularProgressDelegate;

    public CircularProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        circularProgressDelegate = new CircularProgressDelegate(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ring first, so the text drawn by super.onDraw lands over it.
        circularProgressDelegate.onDraw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Uses the smaller side: a 300 by 200 result gives a 200 by 200 view, and the delegate
        // sizes the ring to 200.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        circularProgressDelegate.onMeasure(min);
    }

    public float getProgress() {
        return circularProgressDelegate.getProgress();
    }

    /**
     * The delegate only stores the value, so invalidate makes the change visible; the animator
     * calls this on every frame.
     */
    public void setProgress(float progress) {
        circularProgressDelegate.setProgress(progress);
        invalidate();
    }

    public float getProgressBarWidth() {
        return circularProgressDelegate.getProgressBarWidth();
    }

    public void setProgressBarWidth(float progressBarWidth) {
        circularProgressDelegate.setProgressBarWidth(progressBarWidth);
        // Stroke width sets the ring inset computed in onMeasure, so this requests a layout as
        // well as a redraw.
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
     * Does not call super, so the view's own background stays unchanged; the color fills the disc
     * inside the ring.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        circularProgressDelegate.setBackgroundColor(backgroundColor);
        invalidate();
        requestLayout();
    }

    public void setProgressWithAnimation(float progress) {
        // Animation runs on this view's progress property.
        circularProgressDelegate.setProgressWithAnimation(this, progress);
    }

    public void setProgressWithAnimation(float progress, int duration) {
        circularProgressDelegate.setProgressWithAnimation(this, progress, duration);
    }
}
