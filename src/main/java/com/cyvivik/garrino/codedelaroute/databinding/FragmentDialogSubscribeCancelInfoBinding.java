/*
 * Holds the subscription-cancel info dialog's view tree, rooted at a CardView, with a description
 * text view and go and later buttons. The inflate overloads build the tree and pass it to bind,
 * which checks the three ids in order and throws a NullPointerException naming the first one
 * absent, so a returned object has no null field.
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

public final class FragmentDialogSubscribeCancelInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView dialogDescription;

  @NonNull
  public final Button goButton;

  @NonNull
  public final Button laterButton;

  private FragmentDialogSubscribeCancelInfoBinding(@NonNull CardView rootView,
      @NonNull TextView dialogDescription, @NonNull Button goButton, @NonNull Button laterButton) {
    this.rootView = rootView;
    this.dialogDescription = dialogDescription;
    this.goButton = goButton;
    this.laterButton = laterButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogSubscribeCancelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogSubscribeCancelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches: parent only gives the root its layout params, and the explicit
    // addView below attaches, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_dialog_subscribe_cancel_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogSubscribeCancelInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: with dialog_description present and go_button missing, id is R.id.go_button when
    // the break runs, and later_button is then never looked up.
    missingId: {
      id = R.id.dialog_description;
      TextView dialogDescription = rootView.findViewById(id);
      if (dialogDescription == null) {
        break missingId;
      }

      id = R.id.go_button;
      Button goButton = rootView.findViewById(id);
      if (goButton == null) {
        break missingId;
      }

      id = R.id.later_button;
      Button laterButton = rootView.findViewById(id);
      if (laterButton == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException unless the root is a CardView.
      return new FragmentDialogSubscribeCancelInfoBinding((CardView) rootView, dialogDescription,
          goButton, laterButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
