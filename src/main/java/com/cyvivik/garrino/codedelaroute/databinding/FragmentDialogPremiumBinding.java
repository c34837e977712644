/*
 * Holds the premium dialog's view tree, rooted at a CardView, with its cancel and premium buttons
 * and its title and body text views. The inflate overloads build the tree and pass it to bind,
 * which can also be used alone on a tree already inflated. bind resolves the four children in a
 * fixed order and throws a NullPointerException for the first one not found, so a returned object
 * never carries a null field.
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

public final class FragmentDialogPremiumBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button premiumButton;

  @NonNull
  public final TextView textDialog;

  @NonNull
  public final TextView titleDialog;

  private FragmentDialogPremiumBinding(@NonNull CardView rootView, @NonNull Button cancelButton,
      @NonNull Button premiumButton, @NonNull TextView textDialog, @NonNull TextView titleDialog) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.premiumButton = premiumButton;
    this.textDialog = textDialog;
    this.titleDialog = titleDialog;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the code below, so parent, when given, only lends layout params to the
    // root; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogPremiumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if cancel_button is found but premium_button is not, id still holds
    // R.id.premium_button at the break, so that is the name reported and text_dialog is never
    // looked up.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.premium_button;
      Button premiumButton = rootView.findViewById(id);
      if (premiumButton == null) {
        break missingId;
      }

      id = R.id.text_dialog;
      TextView textDialog = rootView.findViewById(id);
      if (textDialog == null) {
        break missingId;
      }

      id = R.id.title_dialog;
      TextView titleDialog = rootView.findViewById(id);
      if (titleDialog == null) {
        break missingId;
      }

      return new FragmentDialogPremiumBinding((CardView) rootView, cancelButton, premiumButton,
          textDialog, titleDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
