/*
 * Binds the etg_view_error_ws_dialog layout under a ScrollView root: title and body text, an
 * optional header image, and a single positive button, with no negative one. Inflate builds the
 * views, attaches them if asked, and passes the root to bind. Bind requires text, title and button
 * in that order, throws a NullPointerException naming the first one missing, and stores the header
 * image even when it is null.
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

public final class EtgViewErrorWsDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Holds null when the layout has no headerImage view, because bind never checks it.
   */
  @Nullable
  public final ImageView headerImage;

  @NonNull
  public final Button positiveButton;

  private EtgViewErrorWsDialogBinding(@NonNull ScrollView rootView, @NonNull TextView dialogText,
      @NonNull TextView dialogTitle, @Nullable ImageView headerImage,
      @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.dialogText = dialogText;
    this.dialogTitle = dialogTitle;
    this.headerImage = headerImage;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EtgViewErrorWsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EtgViewErrorWsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation, so the returned View is always the ScrollView root that
    // bind casts.
    View root = inflater.inflate(R.layout.etg_view_error_ws_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EtgViewErrorWsDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // If every required child is missing, the message names dialogText because it is checked
      // first.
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

      // The only button checked is positiveButton; bind never looks up a negativeButton for this
      // layout.
      id = R.id.positiveButton;
      Button positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      // The root has to be a ScrollView for this cast to succeed.
      return new EtgViewErrorWsDialogBinding((ScrollView) rootView, dialogText, dialogTitle,
          headerImage, positiveButton);
    }
    // At this point id holds dialogText, dialogTitle or positiveButton, never headerImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
