/*
 * Binds the views of the fragment_register_password layout to typed fields so callers get the
 * password field, its input layout, the register button and five RuleView rows without lookups of
 * their own. Both inflate overloads build the view tree and pass it to bind. bind looks up every
 * required ID under the root and creates the object only when all are found. The first missing ID
 * ends the search and is reported by resource name in a NullPointerException, so a binding that
 * exists holds all eight child views plus the ScrollView root.
 */
package com.garrino.api.digiAuth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrino.api.digiAuth.R;
import com.garrino.api.digiAuth.view.PasswordEditText;
import com.garrino.api.digiAuth.view.RuleView;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentRegisterPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RuleView lowercaseRuleView;

  @NonNull
  public final RuleView minCharacterRuleView;

  @NonNull
  public final RuleView numberRuleView;

  @NonNull
  public final PasswordEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final RuleView specialCharRuleView;

  @NonNull
  public final RuleView uppercaseRuleView;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private FragmentRegisterPasswordBinding(@NonNull ScrollView rootView,
      @NonNull RuleView lowercaseRuleView, @NonNull RuleView minCharacterRuleView,
      @NonNull RuleView numberRuleView, @NonNull PasswordEditText passwordEditText,
      @NonNull TextInputLayout passwordInputLayout, @NonNull Button registerButton,
      @NonNull RuleView specialCharRuleView, @NonNull RuleView uppercaseRuleView) {
    this.rootView = rootView;
    this.lowercaseRuleView = lowercaseRuleView;
    this.minCharacterRuleView = minCharacterRuleView;
    this.numberRuleView = numberRuleView;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.registerButton = registerButton;
    this.specialCharRuleView = specialCharRuleView;
    this.uppercaseRuleView = uppercaseRuleView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is left detached, and its layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here and the root is added by hand below, so the returned view is the
    // layout's own root rather than the parent, which bind needs for its lookups and its cast.
    View root = inflater.inflate(R.layout.fragment_register_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is a shared exit: each failed lookup breaks out with id still holding the
    // ID that was missing. Success returns from inside the block, so reaching the code after it
    // always means failure.
    missingId: {
      id = R.id.lowercase_rule_view;
      RuleView lowercaseRuleView = rootView.findViewById(id);
      if (lowercaseRuleView == null) {
        break missingId;
      }

      id = R.id.min_character_rule_view;
      RuleView minCharacterRuleView = rootView.findViewById(id);
      if (minCharacterRuleView == null) {
        break missingId;
      }

      id = R.id.number_rule_view;
      RuleView numberRuleView = rootView.findViewById(id);
      if (numberRuleView == null) {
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

      id = R.id.register_button;
      Button registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.special_char_rule_view;
      RuleView specialCharRuleView = rootView.findViewById(id);
      if (specialCharRuleView == null) {
        break missingId;
      }

      id = R.id.uppercase_rule_view;
      RuleView uppercaseRuleView = rootView.findViewById(id);
      if (uppercaseRuleView == null) {
        break missingId;
      }

      return new FragmentRegisterPasswordBinding((ScrollView) rootView, lowercaseRuleView,
          minCharacterRuleView, numberRuleView, passwordEditText, passwordInputLayout,
          registerButton, specialCharRuleView, uppercaseRuleView);
    }
    // getResourceName turns the int ID into a readable name for the message; a missing register
    // button gives a name ending in id/register_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
