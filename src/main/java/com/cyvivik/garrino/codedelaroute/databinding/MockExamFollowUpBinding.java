/*
 * Wraps the mock_exam_follow_up layout. bind requires the average TextView and the charting
 * library's LineChart by id, and uses the root LinearLayout as chartContainer, so rootView and
 * chartContainer are one view. inflate builds the tree and passes its root to bind; a missing
 * child ends binding with an exception naming it.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.cyvivik.garrino.codedelaroute.R;

public final class MockExamFollowUpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView average;

    @NonNull
    public final LineChart chart;

    @NonNull
    public final LinearLayout chartContainer;

    private MockExamFollowUpBinding(@NonNull LinearLayout rootView, @NonNull TextView average,
            @NonNull LineChart chart, @NonNull LinearLayout chartContainer) {
        this.rootView = rootView;
        this.average = average;
        this.chart = chart;
        this.chartContainer = chartContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MockExamFollowUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MockExamFollowUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so bind gets the layout root. addView attaches on request and
        // then requires a non-null parent.
        View root = inflater.inflate(R.layout.mock_exam_follow_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MockExamFollowUpBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // average is checked before chart, so if both are absent only average is reported.
            id = R.id.average;
            TextView average = rootView.findViewById(id);
            if (average == null) {
                break missingId;
            }

            id = R.id.chart;
            LineChart chart = rootView.findViewById(id);
            if (chart == null) {
                break missingId;
            }

            // The container is the root itself; a root that is not a LinearLayout fails this cast
            // after both lookups pass.
            LinearLayout chartContainer = (LinearLayout) rootView;

            return new MockExamFollowUpBinding((LinearLayout) rootView, average, chart,
                    chartContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
