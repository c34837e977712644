package com.garrino.cdr.presentation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * A tag of a list where one tag at most is chosen. A tap toggles it; the screen unchecks the
 * previous tag itself. The checked state shows through the selected state of the tag's background.
 */
public class ScholarshipSingleTagView extends FrameLayout {

    private final TextView titleView;
    private boolean isChecked;
    @Nullable
    private OnCheckedChangeListener onCheckedChangeListener;

    public ScholarshipSingleTagView(Context context) {
        this(context, null);
    }

    public ScholarshipSingleTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_scholarship_single_tag, this, true);
        titleView = findViewById(R.id.title);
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
        titleView.setSelected(checked);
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
        void onCheckedChange(ScholarshipSingleTagView view);
    }
}
