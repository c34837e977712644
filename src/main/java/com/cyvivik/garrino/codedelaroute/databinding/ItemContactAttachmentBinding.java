/*
 * Binds a LinearLayout row holding a TextView and an ImageButton. Callers set the text and handle
 * clicks on the button through final fields. The inflate overloads inflate the layout and delegate
 * to bind, which finds both children by id and builds the binding only if both exist. A missing
 * one throws an exception that names its id.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemContactAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attachmentText;

  /**
   * Typed ImageButton, so the view under remove_attachment_button must be an ImageButton or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageButton removeAttachmentButton;

  private ItemContactAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView attachmentText, @NonNull ImageButton removeAttachmentButton) {
    this.rootView = rootView;
    this.attachmentText = attachmentText;
    this.removeAttachmentButton = removeAttachmentButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent only provides layout params. It is then added
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_contact_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactAttachmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The attachment_text check comes first. If both views are missing, the message names
    // attachment_text, and remove_attachment_button is reported only once that one exists.
    missingId: {
      id = R.id.attachment_text;
      TextView attachmentText = rootView.findViewById(id);
      if (attachmentText == null) {
        break missingId;
      }

      id = R.id.remove_attachment_button;
      ImageButton removeAttachmentButton = rootView.findViewById(id);
      if (removeAttachmentButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after both lookups succeed.
      return new ItemContactAttachmentBinding((LinearLayout) rootView, attachmentText,
          removeAttachmentButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
