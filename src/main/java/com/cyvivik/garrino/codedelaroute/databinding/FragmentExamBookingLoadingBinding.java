/*
 * Holds the exam-booking loading screen's view tree, a LinearLayout root with one ProgressBar. The
 * inflate overloads build the tree and pass it to bind. bind checks the single id directly,
 * without the labelled block used when there are several lookups, and throws a
 * NullPointerException naming that id if it is absent.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentExamBookingLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loading;

  private FragmentExamBookingLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExamBookingLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExamBookingLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches: parent only supplies layout params and addView below attaches, so
    // a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_exam_booking_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExamBookingLoadingBinding bind(@NonNull View rootView) {
    int id = R.id.loading;
    ProgressBar loading = rootView.findViewById(id);
    if (loading == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to LinearLayout; another root type throws a ClassCastException.
    return new FragmentExamBookingLoadingBinding((LinearLayout) rootView, loading);
  }
}
