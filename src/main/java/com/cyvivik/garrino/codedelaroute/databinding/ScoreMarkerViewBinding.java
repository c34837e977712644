/*
 * Binds the score_marker_view layout into an existing parent. inflate adds the layout's views to
 * parent and then binds parent itself, so getRoot returns the caller's parent and score is found
 * among its descendants.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ScoreMarkerViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView score;

    private ScoreMarkerViewBinding(@NonNull View rootView, @NonNull TextView score) {
        this.rootView = rootView;
        this.score = score;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ScoreMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // parent is required because the inflated views go straight into it and it becomes the
        // binding root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to parent directly, with no separate
        // addView step.
        inflater.inflate(R.layout.score_marker_view, parent);
        return bind(parent);
    }

    @NonNull
    public static ScoreMarkerViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If score is absent, the break leads to an exception naming score.
            id = R.id.score;
            TextView score = rootView.findViewById(id);
            if (score == null) {
                break missingId;
            }

            // rootView is kept as a plain View, so no cast can fail here.
            return new ScoreMarkerViewBinding(rootView, score);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
