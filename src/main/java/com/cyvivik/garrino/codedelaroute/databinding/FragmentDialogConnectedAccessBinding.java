/*
 * Binds the fragment_dialog_connected_access layout, rooted at a CardView, to two buttons and a
 * text view. The inflate overloads create the tree and delegate to bind. bind checks later_button,
 * sign_up_button and text_dialog in that order, then either throws naming the first absent id or
 * builds the holder.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentDialogConnectedAccessBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button laterButton;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final TextView textDialog;

  /**
   * Only reachable through bind. laterButton and signUpButton share a type, so their positions
   * here and in the call below must stay aligned, or each field would hold the other button.
   */
  private FragmentDialogConnectedAccessBinding(@NonNull CardView rootView,
      @NonNull Button laterButton, @NonNull Button signUpButton, @NonNull TextView textDialog) {
    this.rootView = rootView;
    this.laterButton = laterButton;
    this.signUpButton = signUpButton;
    this.textDialog = textDialog;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogConnectedAccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogConnectedAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps attaching under this method's control. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_connected_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogConnectedAccessBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.later_button;
      Button laterButton = rootView.findViewById(R.id.later_button);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      Button signUpButton = rootView.findViewById(R.id.sign_up_button);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.text_dialog;
      TextView textDialog = rootView.findViewById(R.id.text_dialog);
      if (textDialog == null) {
        break missingId;
      }

      return new FragmentDialogConnectedAccessBinding((CardView) rootView, laterButton, signUpButton,
          textDialog);
    }
    // The first missing id becomes its full resource name. For example, with both buttons present
    // but text_dialog absent, the message ends in :id/text_dialog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
