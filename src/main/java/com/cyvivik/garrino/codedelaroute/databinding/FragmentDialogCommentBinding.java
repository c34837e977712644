/*
 * Binds the fragment_dialog_comment layout, whose root is a CardView, to a TextInputLayout and two
 * buttons. inflate produces the tree and passes it to bind. bind resolves comment, later_button
 * and send_comment in turn and throws with the resource name of the first id it cannot find.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentDialogCommentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextInputLayout comment;

  @NonNull
  public final Button laterButton;

  @NonNull
  public final Button sendComment;

  /**
   * The constructor is private, so only bind calls it, after confirming that all three lookups
   * returned non-null views. laterButton and sendComment are both Buttons, so their positions here
   * and in bind's call must stay aligned.
   */
  private FragmentDialogCommentBinding(@NonNull CardView rootView, @NonNull TextInputLayout comment,
      @NonNull Button laterButton, @NonNull Button sendComment) {
    this.rootView = rootView;
    this.comment = comment;
    this.laterButton = laterButton;
    this.sendComment = sendComment;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, and attaching happens by hand
    // below. A true attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogCommentBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.comment;
      TextInputLayout comment = rootView.findViewById(R.id.comment);
      if (comment == null) {
        break missingId;
      }

      id = R.id.later_button;
      Button laterButton = rootView.findViewById(R.id.later_button);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.send_comment;
      Button sendComment = rootView.findViewById(R.id.send_comment);
      if (sendComment == null) {
        break missingId;
      }

      // The root must be a CardView. Otherwise the cast throws ClassCastException even though all
      // three children were found.
      return new FragmentDialogCommentBinding((CardView) rootView, comment, laterButton,
          sendComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
