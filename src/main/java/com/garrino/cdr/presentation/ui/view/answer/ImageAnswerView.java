/*
 * Answer view whose content is the view_answer_image layout, merged into this frame by inflate;
 * callers put the answer picture into the ImageView that getImageView returns.
 */
package com.garrino.cdr.presentation.ui.view.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.cyvivik.garrino.codedelaroute.R;

public class ImageAnswerView extends AnswerView {

    public ImageAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageAnswerView(Context context) {
        super(context);
    }

    public ImageAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void inflate(LayoutInflater layoutInflater) {
        layoutInflater.inflate(R.layout.view_answer_image, this, true);
    }

    /**
     * Looks the view up on each call and does not keep a reference.
     */
    public ImageView getImageView() {
        return (ImageView) findViewById(R.id.image_answer);
    }
}
