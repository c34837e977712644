/*
 * Provides the chart's touch marker: when a point is selected it shows that point's score in a
 * bubble placed centred above the point.
 */
package com.garrino.cdr.presentation.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.cyvivik.garrino.codedelaroute.R;

@SuppressLint("ViewConstructor")
public class ScoreMarkerView extends MarkerView {

    private final TextView score;

    public ScoreMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.ic_marker));
        score = findViewById(R.id.score);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // The score is the entry's y value, truncated to a whole number for the score_exam format.
        score.setText(String.format(getContext().getString(R.string.score_exam), (int) e.getY()));

        super.refreshContent(e, highlight);
    }


    @Override
    public MPPointF getOffset() {
        // A negative offset of half the width centres the bubble on the point, and one of 1.25
        // times its height lifts it fully above with a small gap.
        return new MPPointF(-(getWidth() / 2F), -(getHeight() * 1.25F));
    }
}
