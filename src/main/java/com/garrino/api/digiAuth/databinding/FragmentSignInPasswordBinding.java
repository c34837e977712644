/*
 * Binds the fragment_sign_in_password layout, a ConstraintLayout root, to six typed child views:
 * the email and welcome text views, the password field and its input layout, and the sign-in and
 * forgot-password buttons. inflate produces the tree and bind checks the IDs one at a time. When
 * several are absent, the error names only the first in bind's order: email, forgot password,
 * password field, input layout, sign in, welcome text.
 */
package com.garrino.api.digiAuth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrino.api.digiAuth.R;
import com.garrino.api.digiAuth.view.PasswordEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSignInPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final Button forgotPasswordButton;

  @NonNull
  public final PasswordEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView welcomeText;

  /**
   * Private, so every instance has passed bind's null checks on all six views.
   */
  private FragmentSignInPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emailTextView, @NonNull Button forgotPasswordButton,
      @NonNull PasswordEditText passwordEditText, @NonNull TextInputLayout passwordInputLayout,
      @NonNull Button signInButton, @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.emailTextView = emailTextView;
    this.forgotPasswordButton = forgotPasswordButton;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.signInButton = signInButton;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the root stays the layout's ConstraintLayout even when
    // a parent is given, and addView then attaches it only on request.
    View root = inflater.inflate(R.layout.fragment_sign_in_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching, so a break leaves id pointing at exactly
    // the view that was missing.
    missingId: {
      id = R.id.email_text_view;
      TextView emailTextView = rootView.findViewById(id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.forgot_password_button;
      Button forgotPasswordButton = rootView.findViewById(id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      PasswordEditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = rootView.findViewById(id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.welcome_text;
      TextView welcomeText = rootView.findViewById(id);
      if (welcomeText == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here, after all six lookups have already succeeded.
      return new FragmentSignInPasswordBinding((ConstraintLayout) rootView, emailTextView,
          forgotPasswordButton, passwordEditText, passwordInputLayout, signInButton, welcomeText);
    }
    // Reached only through a break, with id set to the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
