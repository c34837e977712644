/*
 * Binds a LinearLayout layout that holds a FrameLayout for labels and a StepsViewIndicator.
 * inflate creates the view tree, optionally attaches it to a parent, and passes the root to bind.
 * bind looks up the two children in order and records each id before its lookup, so a failure
 * reports the first missing one by resource name.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrino.cdr.presentation.exambooking.ui.stepper.StepsViewIndicator;
import com.cyvivik.garrino.codedelaroute.R;

public final class WidgetStepsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout labelsContainer;

  @NonNull
  public final StepsViewIndicator stepsIndicatorView;

  private WidgetStepsViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout labelsContainer, @NonNull StepsViewIndicator stepsIndicatorView) {
    this.rootView = rootView;
    this.labelsContainer = labelsContainer;
    this.stepsIndicatorView = stepsIndicatorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStepsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStepsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned rather than the parent, which only
    // supplies layout params.
    View root = inflater.inflate(R.layout.widget_steps_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStepsViewBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Breaking out of this block is the only way to reach the exception; the success path returns
    // from inside it.
    missingId: {
      id = R.id.labels_container;
      FrameLayout labelsContainer = rootView.findViewById(R.id.labels_container);
      if (labelsContainer == null) {
        break missingId;
      }

      id = R.id.steps_indicator_view;
      // Reached only once labels_container was found, so if both views are absent only
      // labels_container appears in the message.
      StepsViewIndicator stepsIndicatorView = rootView.findViewById(R.id.steps_indicator_view);
      if (stepsIndicatorView == null) {
        break missingId;
      }

      // The root is cast rather than searched; a root that is not a LinearLayout throws
      // ClassCastException.
      return new WidgetStepsViewBinding((LinearLayout) rootView, labelsContainer,
          stepsIndicatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
