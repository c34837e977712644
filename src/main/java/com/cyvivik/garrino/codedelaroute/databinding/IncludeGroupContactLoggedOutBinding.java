/*
 * Binds a sign-in prompt block: a title and message text, sign-in and register buttons, and a
 * constraint Group. inflate attaches the content into the required parent and binds that parent,
 * so the root it returns is the caller's container.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

import java.util.Objects;

public final class IncludeGroupContactLoggedOutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Being a ConstraintLayout Group, its visibility is applied to each view it references.
   */
  @NonNull
  public final Group loggedOutGroup;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView signInMessage;

  @NonNull
  public final TextView signInTitle;

  private IncludeGroupContactLoggedOutBinding(@NonNull View rootView,
      @NonNull Group loggedOutGroup, @NonNull Button registerButton, @NonNull Button signInButton,
      @NonNull TextView signInMessage, @NonNull TextView signInTitle) {
    this.rootView = rootView;
    this.loggedOutGroup = loggedOutGroup;
    this.registerButton = registerButton;
    this.signInButton = signInButton;
    this.signInMessage = signInMessage;
    this.signInTitle = signInTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGroupContactLoggedOutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, so a null parent fails with the message "parent" and not deeper
    // inside the inflater.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.include_group_contact_logged_out, parent);
    // Binding the parent means findViewById searches all of parent's children, including ones
    // present before this call.
    return bind(parent);
  }

  @NonNull
  public static IncludeGroupContactLoggedOutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // Checks run in the order logged_out_group, register_button, sign_in_button, sign_in_message,
    // sign_in_title; if both buttons were missing, the message would name register_button because
    // it is checked first.
    missingId: {
      id = R.id.logged_out_group;
      Group loggedOutGroup = rootView.findViewById(id);
      if (loggedOutGroup == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_in_message;
      TextView signInMessage = rootView.findViewById(id);
      if (signInMessage == null) {
        break missingId;
      }

      id = R.id.sign_in_title;
      TextView signInTitle = rootView.findViewById(id);
      if (signInTitle == null) {
        break missingId;
      }

      return new IncludeGroupContactLoggedOutBinding(rootView, loggedOutGroup, registerButton,
          signInButton, signInMessage, signInTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
