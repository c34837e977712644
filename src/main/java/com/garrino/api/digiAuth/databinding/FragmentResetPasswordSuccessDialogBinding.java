/*
 * Binds the fragment_reset_password_success_dialog layout, whose LinearLayout root must contain
 * one button, understoodButton. inflate builds the tree and hands it to bind, which checks for
 * that single ID before creating the object.
 */
package com.garrino.api.digiAuth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrino.api.digiAuth.R;

public final class FragmentResetPasswordSuccessDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button understoodButton;

  private FragmentResetPasswordSuccessDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button understoodButton) {
    this.rootView = rootView;
    this.understoodButton = understoodButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; addView below does it, so the view returned is always
    // the layout root that bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_reset_password_success_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordSuccessDialogBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the block has one way out: reaching the code after it means the understood
    // button is absent, and the message names that ID.
    missingId: {
      id = R.id.understood_button;
      Button understoodButton = rootView.findViewById(id);
      if (understoodButton == null) {
        break missingId;
      }

      return new FragmentResetPasswordSuccessDialogBinding((LinearLayout) rootView,
          understoodButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
