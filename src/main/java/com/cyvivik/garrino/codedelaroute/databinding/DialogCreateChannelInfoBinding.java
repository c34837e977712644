/*
 * Binds the dialog_create_channel_info layout: a ScrollView root with a title text, a content text
 * and positive and negative buttons. Both inflate overloads end in bind, which looks the four
 * views up by id and throws on the first one that is absent. So every field is non-null once an
 * instance exists.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class DialogCreateChannelInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView contentNeverDialog;

  @NonNull
  public final Button negButton;

  @NonNull
  public final Button posButton;

  @NonNull
  public final TextView titleNeverDialog;

  private DialogCreateChannelInfoBinding(@NonNull ScrollView rootView,
      @NonNull TextView contentNeverDialog, @NonNull Button negButton, @NonNull Button posButton,
      @NonNull TextView titleNeverDialog) {
    this.rootView = rootView;
    this.contentNeverDialog = contentNeverDialog;
    this.negButton = negButton;
    this.posButton = posButton;
    this.titleNeverDialog = titleNeverDialog;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateChannelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateChannelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached at inflation, so parent only lends layout params. addView runs only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_create_channel_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateChannelInfoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // The checks run in the order content, negative button, positive button, title. That order
    // decides which id the error names when several are missing.
    missingId: {
      id = R.id.content_never_dialog;
      TextView contentNeverDialog = rootView.findViewById(id);
      if (contentNeverDialog == null) {
        break missingId;
      }

      id = R.id.neg_button;
      Button negButton = rootView.findViewById(id);
      if (negButton == null) {
        break missingId;
      }

      id = R.id.pos_button;
      Button posButton = rootView.findViewById(id);
      if (posButton == null) {
        break missingId;
      }

      id = R.id.title_never_dialog;
      TextView titleNeverDialog = rootView.findViewById(id);
      if (titleNeverDialog == null) {
        break missingId;
      }

      // The cast requires a ScrollView root and throws ClassCastException otherwise, after all
      // four lookups have passed.
      return new DialogCreateChannelInfoBinding((ScrollView) rootView, contentNeverDialog,
          negButton, posButton, titleNeverDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the failing numeric id back into a package:type/name string for the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
