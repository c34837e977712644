/*
 * Wraps the root LinearLayout of the fragment_waiting_exam_result layout, which exposes no child
 * views; inflating hands the root to bind, which only checks it and casts it.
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

import java.util.Objects;

public final class FragmentWaitingExamResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentWaitingExamResultBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitingExamResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitingExamResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root view rather than the parent is returned; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_waiting_exam_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitingExamResultBinding bind(@NonNull View rootView) {
    // Null input fails here with a NullPointerException whose message is "rootView", before the
    // LinearLayout cast is tried.
    Objects.requireNonNull(rootView, "rootView");

    return new FragmentWaitingExamResultBinding((LinearLayout) rootView);
  }
}
