/*
 * Holds typed references into the mock exam layout: a CoordinatorLayout root, a start button and a
 * Toolbar. Both inflate overloads build the view tree and hand it to bind. bind finds the button
 * and then the toolbar by ID, and returns a holder only when both exist. The toolbar ID comes from
 * a resource class of another package, so the layout must use that ID for the toolbar.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * Immutable holder: the three fields are final and filled once by the private constructor.
 */
public final class FragmentMockExamBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button startExamButton;

  /**
   * The field type is the AndroidX Toolbar, so the view at that ID must be that class or a
   * subclass for the cast in bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentMockExamBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button startExamButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.startExamButton = startExamButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMockExamBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have nothing to build params from and are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMockExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mock_exam, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. The root is added before bind, so
      // a missing view leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMockExamBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The button is checked before the toolbar; if both are missing, only start_exam_button is
      // reported.
      id = R.id.start_exam_button;
      Button startExamButton = (Button) rootView.findViewById(id);
      if (startExamButton == null) {
        break missingId;
      }

      // This ID is resolved through com.garrino.data.R rather than this package's R, so the
      // layout's toolbar must carry that ID.
      id = com.garrino.data.R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to CoordinatorLayout fails with ClassCastException for any other root
      // type.
      return new FragmentMockExamBinding((CoordinatorLayout) rootView, startExamButton, toolbar);
    }
    // getResourceName resolves the failing ID, from either resource class, to a package:id/name
    // string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
