/*
 * Gives typed access to the two children of fragment_failed_exam, a ProgressBar and a
 * NestedScrollView, under a CoordinatorLayout root. The inflate overloads create the tree and pass
 * its root to bind. bind looks up both ids, throws naming the first one absent, and otherwise
 * builds the instance through the private constructor.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentFailedExamBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final NestedScrollView scroll;

  private FragmentFailedExamBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar loading, @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.loading = loading;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFailedExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFailedExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root comes back. parent, if given, only
    // supplies layout parameters until the optional addView below, which needs it to be non-null.
    View root = inflater.inflate(R.layout.fragment_failed_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFailedExamBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a CoordinatorLayout; any other type
      // throws ClassCastException here.
      return new FragmentFailedExamBinding((CoordinatorLayout) rootView, loading, scroll);
    }
    // Reached only through a break. id still holds the lookup that failed, R.id.loading or
    // R.id.scroll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
