/*
 * Holds the exam-booking container screen's view tree, rooted at a CoordinatorLayout, with a
 * FrameLayout container and a Toolbar. The inflate overloads build the tree and pass it to bind,
 * which finds both children by id and throws a NullPointerException naming the first one absent,
 * so a returned object has both fields set.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentExamBookingContainerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Toolbar examToolbar;

  private FragmentExamBookingContainerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout container, @NonNull Toolbar examToolbar) {
    this.rootView = rootView;
    this.container = container;
    this.examToolbar = examToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExamBookingContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExamBookingContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach: parent only lends layout params, and addView below attaches, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_exam_booking_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExamBookingContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With container present and exam_toolbar missing, id is R.id.exam_toolbar at the break, and
    // that name is reported.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.exam_toolbar;
      Toolbar examToolbar = rootView.findViewById(id);
      if (examToolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout; another root type throws a ClassCastException.
      return new FragmentExamBookingContainerBinding((CoordinatorLayout) rootView, container,
          examToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
