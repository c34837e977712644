/*
 * Typed view holder for the activity_reset_password_success layout: a FrameLayout root with a
 * close button image and two background images. The one-argument inflate delegates to the
 * three-argument form, which inflates the layout and hands its root to bind. bind resolves the
 * three children in field order and alone calls the private constructor. Any absent child stops
 * the lookups and throws a NullPointerException naming that id.
 */
package com.garrino.api.digiAuth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrino.api.digiAuth.R;

public final class ActivityResetPasswordSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView resetPasswordSuccessCloseButton;

  @NonNull
  public final ImageView validationBackgroundEnd;

  @NonNull
  public final ImageView validationBackgroundStart;

  private ActivityResetPasswordSuccessBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView resetPasswordSuccessCloseButton,
      @NonNull ImageView validationBackgroundEnd,
      @NonNull ImageView validationBackgroundStart) {
    this.rootView = rootView;
    this.resetPasswordSuccessCloseButton = resetPasswordSuccessCloseButton;
    this.validationBackgroundEnd = validationBackgroundEnd;
    this.validationBackgroundStart = validationBackgroundStart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, which is
    // what bind needs. addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.activity_reset_password_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordSuccessBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the error names the first.
      // For example, with both background images absent, only validation_background_end is
      // reported.
      id = R.id.reset_password_success_close_button;
      ImageView resetPasswordSuccessCloseButton = rootView.findViewById(id);
      if (resetPasswordSuccessCloseButton == null) {
        break missingId;
      }

      id = R.id.validation_background_end;
      ImageView validationBackgroundEnd = rootView.findViewById(id);
      if (validationBackgroundEnd == null) {
        break missingId;
      }

      id = R.id.validation_background_start;
      ImageView validationBackgroundStart = rootView.findViewById(id);
      if (validationBackgroundStart == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view, so every public field is non-null as
      // annotated.
      return new ActivityResetPasswordSuccessBinding((FrameLayout) rootView,
          resetPasswordSuccessCloseButton, validationBackgroundEnd, validationBackgroundStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
