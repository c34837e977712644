/*
 * Gives typed access to the views of the activity_booking_flow layout: a CoordinatorLayout root, a
 * FrameLayout fragment container, a Toolbar and a StepsView. Both inflate overloads create the
 * view tree and pass its root to bind. bind finds the three children by ID and builds the instance
 * through the private constructor; it can also wrap a tree inflated elsewhere. Every field is
 * final, so a binding stays tied to the views found when it was built.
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

import com.garrino.cdr.presentation.exambooking.ui.stepper.StepsView;
import com.cyvivik.garrino.codedelaroute.R;

public final class ActivityBookingFlowBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to CoordinatorLayout, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final StepsView stepsView;

  private ActivityBookingFlowBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull Toolbar myToolbar,
      @NonNull StepsView stepsView) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.myToolbar = myToolbar;
    this.stepsView = stepsView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach set to false so the inflater can build layout params from it
    // while still returning the inflated root. The next step attaches the root, and that needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_booking_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingFlowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.myToolbar;
      Toolbar myToolbar = rootView.findViewById(id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.stepsView;
      StepsView stepsView = rootView.findViewById(id);
      if (stepsView == null) {
        break missingId;
      }

      return new ActivityBookingFlowBinding((CoordinatorLayout) rootView, fragmentContainer,
          myToolbar, stepsView);
    }
    // Reached only through a break, with id still holding the failed lookup; a missing toolbar
    // leaves R.id.myToolbar, which getResourceName renders as package:id/myToolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
