package com.garrino.cdr.presentation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * A tag of a list where any number of tags are chosen. A tap toggles it; the checked state shows
 * through the selected state of the tag.
 */
public class ScholarshipMultipleTagView extends FrameLayout {

    private final TextView titleView;
    private boolean isChecked;
    @Nullable
    private OnCheckedChangeListener onCheckedChangeListener;

    public ScholarshipMultipleTagView(Context context) {
        this(context, null);
    }

    public ScholarshipMultipleTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_scholarship_multiple_tag, this, true);
        titleView = findViewById(R.id.title);
        setBackgroundResource(R.drawable.bg_selectable_choice);
        setOnClickListener(v -> setChecked(!isChecked));
    }

    public CharSequence getText() {
        return titleView.getText();
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The listener hears every change of state, made by a tap or by code.
     */
    public void setChecked(boolean checked) {
        if (isChecked == checked) {
            return;
        }
        isChecked = checked;
        setSelected(checked);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChange(this);
        }
    }

    @Nullable
    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(ScholarshipMultipleTagView view);
    }
}
