/*
 * Wraps the mock_exam_follow_up_empty layout, exposing only its root LinearLayout as viewEmpty.
 * inflate builds the tree, and bind stores the root under both fields without looking up any
 * child.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class MockExamFollowUpEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout viewEmpty;

    private MockExamFollowUpEmptyBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout viewEmpty) {
        this.rootView = rootView;
        this.viewEmpty = viewEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MockExamFollowUpEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MockExamFollowUpEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given for layout params only. addView attaches the root afterwards and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.mock_exam_follow_up_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MockExamFollowUpEmptyBinding bind(@NonNull View rootView) {
        // Fails fast on a null root with a message naming the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a LinearLayout or this cast throws ClassCastException.
        LinearLayout viewEmpty = (LinearLayout) rootView;

        return new MockExamFollowUpEmptyBinding((LinearLayout) rootView, viewEmpty);
    }
}
