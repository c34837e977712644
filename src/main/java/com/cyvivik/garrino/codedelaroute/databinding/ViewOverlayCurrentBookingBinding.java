package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * A view binding for {@link ConstraintLayout ConstraintLayout} views that may be referenced from other views.
 */
public final class ViewOverlayCurrentBookingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeCurrentBookingOverlay;

  @NonNull
  public final TextView currentBookingQuestion;

  private ViewOverlayCurrentBookingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeCurrentBookingOverlay, @NonNull TextView currentBookingQuestion) {
    this.rootView = rootView;
    this.closeCurrentBookingOverlay = closeCurrentBookingOverlay;
    this.currentBookingQuestion = currentBookingQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   */
  @NonNull
  public static ViewOverlayCurrentBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the {@code parent}.
   */
  @NonNull
  public static ViewOverlayCurrentBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root instead of the parent, which bind needs.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_overlay_current_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view binding to the provided {@code rootView}.
   *
   * @throws NullPointerException If any required view is not present in the layout hierarchy.
   */
  @NonNull
  public static ViewOverlayCurrentBookingBinding bind(@NonNull View rootView) {
    int id;
    // The close button is looked up first, so if both views are missing the message names
    // close_current_booking_overlay.
    missingId: {
      id = R.id.close_current_booking_overlay;
      ImageView closeCurrentBookingOverlay = rootView.findViewById(id);
      if (closeCurrentBookingOverlay == null) {
        break missingId;
      }

      id = R.id.current_booking_question;
      TextView currentBookingQuestion = rootView.findViewById(id);
      if (currentBookingQuestion == null) {
        break missingId;
      }

      // Both views were found; a root that is not a ConstraintLayout throws ClassCastException.
      return new ViewOverlayCurrentBookingBinding((ConstraintLayout) rootView,
          closeCurrentBookingOverlay, currentBookingQuestion);
    }
    // Only reached through a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
