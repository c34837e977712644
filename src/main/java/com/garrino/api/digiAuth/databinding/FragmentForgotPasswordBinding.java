/*
 * Typed view holder for the fragment_forgot_password layout: a ConstraintLayout root holding an
 * email input, a validate button, title and description text, background images, and email-sent
 * views including a constraint Layer. Both inflate forms end in bind, which resolves the eleven
 * children by id in field order and alone calls the private constructor. A child that cannot be
 * found stops the lookups and raises a NullPointerException naming its id.
 */
package com.garrino.api.digiAuth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrino.api.digiAuth.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final ImageView emailSentImage;

  /**
   * A ConstraintLayout Layer helper. bind finds it by id like any other child, so it must exist in
   * the layout or binding fails.
   */
  @NonNull
  public final Layer emailSentLayer;

  @NonNull
  public final TextView emailSentMessage;

  @NonNull
  public final TextView emailSentTitle;

  @NonNull
  public final TextView forgotPasswordDescription;

  @NonNull
  public final TextView forgotPasswordTitle;

  @NonNull
  public final Button validateEmailButton;

  @NonNull
  public final ImageView validationBackgroundEnd;

  @NonNull
  public final ImageView validationBackgroundStart;

  private FragmentForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText emailEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull ImageView emailSentImage, @NonNull Layer emailSentLayer,
      @NonNull TextView emailSentMessage, @NonNull TextView emailSentTitle,
      @NonNull TextView forgotPasswordDescription, @NonNull TextView forgotPasswordTitle,
      @NonNull Button validateEmailButton, @NonNull ImageView validationBackgroundEnd,
      @NonNull ImageView validationBackgroundStart) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.emailSentImage = emailSentImage;
    this.emailSentLayer = emailSentLayer;
    this.emailSentMessage = emailSentMessage;
    this.emailSentTitle = emailSentTitle;
    this.forgotPasswordDescription = forgotPasswordDescription;
    this.forgotPasswordTitle = forgotPasswordTitle;
    this.validateEmailButton = validateEmailButton;
    this.validationBackgroundEnd = validationBackgroundEnd;
    this.validationBackgroundStart = validationBackgroundStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached and the caller
    // adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of parent, so bind
    // receives the ConstraintLayout. addView attaches it only when requested, and a null parent
    // then throws.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Checks run top to bottom and stop at the first miss. For example, if email_sent_image and
      // validate_email_button are both absent, id holds R.id.email_sent_image at the break and
      // only that one is reported.
      id = R.id.email_edit_text;
      EditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = rootView.findViewById(id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.email_sent_image;
      ImageView emailSentImage = rootView.findViewById(id);
      if (emailSentImage == null) {
        break missingId;
      }

      id = R.id.email_sent_layer;
      Layer emailSentLayer = rootView.findViewById(id);
      if (emailSentLayer == null) {
        break missingId;
      }

      id = R.id.email_sent_message;
      TextView emailSentMessage = rootView.findViewById(id);
      if (emailSentMessage == null) {
        break missingId;
      }

      id = R.id.email_sent_title;
      TextView emailSentTitle = rootView.findViewById(id);
      if (emailSentTitle == null) {
        break missingId;
      }

      id = R.id.forgot_password_description;
      TextView forgotPasswordDescription = rootView.findViewById(id);
      if (forgotPasswordDescription == null) {
        break missingId;
      }

      id = R.id.forgot_password_title;
      TextView forgotPasswordTitle = rootView.findViewById(id);
      if (forgotPasswordTitle == null) {
        break missingId;
      }

      id = R.id.validate_email_button;
      Button validateEmailButton = rootView.findViewById(id);
      if (validateEmailButton == null) {
        break missingId;
      }

      id = R.id.validation_background_end;
      ImageView validationBackgroundEnd = rootView.findViewById(id);
      if (validationBackgroundEnd == null) {
        break missingId;
      }

      // Last lookup. Passing it means every field handed to the constructor is non-null, matching
      // the @NonNull annotations.
      id = R.id.validation_background_start;
      ImageView validationBackgroundStart = rootView.findViewById(id);
      if (validationBackgroundStart == null) {
        break missingId;
      }

      // The root is cast only here, after all eleven lookups. A root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new FragmentForgotPasswordBinding((ConstraintLayout) rootView, emailEditText,
          emailInputLayout, emailSentImage, emailSentLayer, emailSentMessage, emailSentTitle,
          forgotPasswordDescription, forgotPasswordTitle, validateEmailButton,
          validationBackgroundEnd, validationBackgroundStart);
    }
    // getResourceName turns the stored id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
