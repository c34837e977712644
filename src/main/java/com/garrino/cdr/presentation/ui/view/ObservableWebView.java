package com.garrino.cdr.presentation.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.Nullable;

/**
 * A web view that tells when its page has been read to the end: once scrolled to the bottom, or at
 * once when the whole page fits on screen. The listener hears it once per loaded page.
 */
public class ObservableWebView extends WebView {

    @Nullable
    private OnPageListener onPageListener;
    private boolean completed;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPageListener(@Nullable OnPageListener onPageListener) {
        this.onPageListener = onPageListener;
    }

    @Override
    public void loadDataWithBaseURL(@Nullable String baseUrl, String data, @Nullable String mimeType,
                                    @Nullable String encoding, @Nullable String historyUrl) {
        completed = false;
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkCompleted();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        checkCompleted();
    }

    private void checkCompleted() {
        if (completed || onPageListener == null || getContentHeight() == 0) {
            return;
        }
        // The content height is in CSS pixels, scaled to screen pixels by the zoom.
        float contentBottom = getContentHeight() * getScale();
        if (getScrollY() + getHeight() >= contentBottom - 1) {
            completed = true;
            onPageListener.onCompleted();
        }
    }

    public interface OnPageListener {
        void onCompleted();
    }
}
