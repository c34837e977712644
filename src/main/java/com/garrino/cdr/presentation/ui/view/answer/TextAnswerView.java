/*
 * Answer view built from the view_answer_text layout, with setters for its answer text and for the
 * visibility of its separator line.
 */
package com.garrino.cdr.presentation.ui.view.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cyvivik.garrino.codedelaroute.R;

public class TextAnswerView extends AnswerView {

    public TextAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextAnswerView(Context context) {
        super(context);
    }

    public TextAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void inflate(LayoutInflater layoutInflater) {
        layoutInflater.inflate(R.layout.view_answer_text, this, true);
    }

    public void setText(CharSequence text) {
        ((TextView) findViewById(R.id.text_answer)).setText(text);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and passes it through unchanged.
     */
    public void setSeparatorVisible(int visibility){
        findViewById(R.id.separator).setVisibility(visibility);
    }
}
