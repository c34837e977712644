/*
 * Holds typed references to the etg_view_cancel_booking_dialog layout under a ScrollView root:
 * title and body text, an optional header image, and two buttons. Inflate builds the tree and
 * passes it to bind. Bind checks the required children in order, throws a NullPointerException
 * naming the first one missing, and accepts a null header image.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class EtgViewCancelBookingDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final TextView dialogTitle;

  /**
   * May be null, because bind stores whatever the lookup returns without checking it. Callers must
   * test this field before using it.
   */
  @Nullable
  public final ImageView headerImage;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  private EtgViewCancelBookingDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextView dialogText, @NonNull TextView dialogTitle, @Nullable ImageView headerImage,
      @NonNull Button negativeButton, @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.dialogText = dialogText;
    this.dialogTitle = dialogTitle;
    this.headerImage = headerImage;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EtgViewCancelBookingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EtgViewCancelBookingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is applied by hand after inflation, so bind always receives the dialog's
    // ScrollView root.
    View root = inflater.inflate(R.layout.etg_view_cancel_booking_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EtgViewCancelBookingDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // Checks run in the order text, title, negative button, positive button. If the title and
      // both buttons are all missing, only dialogTitle is reported.
      id = R.id.dialogText;
      TextView dialogText = rootView.findViewById(id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The header image is optional in this layout.
      ImageView headerImage = rootView.findViewById(R.id.headerImage);

      // The header lookup above does not assign to id, so a missing image can never become the
      // reported id. Here id moves on to the negative button.
      id = R.id.negativeButton;
      Button negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      // The cast needs a ScrollView root, and headerImage is passed through even when it is null.
      return new EtgViewCancelBookingDialogBinding((ScrollView) rootView, dialogText, dialogTitle,
          headerImage, negativeButton, positiveButton);
    }
    // id can only hold one of the four required ids at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
