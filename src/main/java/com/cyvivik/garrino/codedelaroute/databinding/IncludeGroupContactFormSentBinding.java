/*
 * Binds a confirmation block: a title, a message, an image, an OK button and a constraint Group.
 * inflate places the content directly into the caller's parent and binds against that parent.
 * getRoot therefore returns the parent, and the lookups search everything under it.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

import java.util.Objects;

public final class IncludeGroupContactFormSentBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view bind was given, never a view this class
   * created.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button contactFormSentOkButton;

  @NonNull
  public final Group formSentGroup;

  @NonNull
  public final ImageView formSentImage;

  @NonNull
  public final TextView formSentMessage;

  @NonNull
  public final TextView formSentTitle;

  private IncludeGroupContactFormSentBinding(@NonNull View rootView,
      @NonNull Button contactFormSentOkButton, @NonNull Group formSentGroup,
      @NonNull ImageView formSentImage, @NonNull TextView formSentMessage,
      @NonNull TextView formSentTitle) {
    this.rootView = rootView;
    this.contactFormSentOkButton = contactFormSentOkButton;
    this.formSentGroup = formSentGroup;
    this.formSentImage = formSentImage;
    this.formSentMessage = formSentMessage;
    this.formSentTitle = formSentTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGroupContactFormSentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the inflated content has no other container, so a null fails
    // here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.include_group_contact_form_sent, parent);
    // The two-argument inflate has already attached the content to parent, so the parent itself is
    // bound.
    return bind(parent);
  }

  @NonNull
  public static IncludeGroupContactFormSentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // id records the lookup in progress; a break skips the return, and the exception names the
    // first missing view, checked in order from the OK button through form_sent_title.
    missingId: {
      id = R.id.contact_form_sent_ok_button;
      Button contactFormSentOkButton = rootView.findViewById(id);
      if (contactFormSentOkButton == null) {
        break missingId;
      }

      id = R.id.form_sent_group;
      Group formSentGroup = rootView.findViewById(id);
      if (formSentGroup == null) {
        break missingId;
      }

      id = R.id.form_sent_image;
      ImageView formSentImage = rootView.findViewById(id);
      if (formSentImage == null) {
        break missingId;
      }

      id = R.id.form_sent_message;
      TextView formSentMessage = rootView.findViewById(id);
      if (formSentMessage == null) {
        break missingId;
      }

      id = R.id.form_sent_title;
      TextView formSentTitle = rootView.findViewById(id);
      if (formSentTitle == null) {
        break missingId;
      }

      return new IncludeGroupContactFormSentBinding(rootView, contactFormSentOkButton,
          formSentGroup, formSentImage, formSentMessage, formSentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
