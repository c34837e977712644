/*
 * Typed view holder for the fragment_email layout, whose ScrollView root holds an email input,
 * buttons, a legal-age switch and several text and spacer views. Both inflate overloads end in
 * bind, which resolves each child by id in field order and is the only caller of the private
 * constructor. The root itself fills two slots, the private rootView and the public
 * emailScrollView, so both refer to the same ScrollView. A missing child stops binding with a
 * NullPointerException naming its id.
 */
package com.garrino.api.digiAuth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.garrino.api.digiAuth.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentEmailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView appList;

  @NonNull
  public final Button authNextButton;

  @NonNull
  public final TextView cgu;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  /**
   * Not a child lookup: bind fills this with the root itself, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final ScrollView emailScrollView;

  @NonNull
  public final TextView gdprMessage;

  @NonNull
  public final TextView legalAgeMessage;

  @NonNull
  public final SwitchCompat legalAgeSwitch;

  @NonNull
  public final TextView legalAgeSwitchError;

  @NonNull
  public final Space loginLayoutExtraSpace;

  @NonNull
  public final TextView registrationDescription;

  @NonNull
  public final Button toggleAuthTypeButton;

  private FragmentEmailBinding(@NonNull ScrollView rootView, @NonNull ImageView appList,
      @NonNull Button authNextButton, @NonNull TextView cgu, @NonNull EditText emailEditText,
      @NonNull TextInputLayout emailInputLayout, @NonNull ScrollView emailScrollView,
      @NonNull TextView gdprMessage, @NonNull TextView legalAgeMessage,
      @NonNull SwitchCompat legalAgeSwitch, @NonNull TextView legalAgeSwitchError,
      @NonNull Space loginLayoutExtraSpace, @NonNull TextView registrationDescription,
      @NonNull Button toggleAuthTypeButton) {
    this.rootView = rootView;
    this.appList = appList;
    this.authNextButton = authNextButton;
    this.cgu = cgu;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.emailScrollView = emailScrollView;
    this.gdprMessage = gdprMessage;
    this.legalAgeMessage = legalAgeMessage;
    this.legalAgeSwitch = legalAgeSwitch;
    this.legalAgeSwitchError = legalAgeSwitchError;
    this.loginLayoutExtraSpace = loginLayoutExtraSpace;
    this.registrationDescription = registrationDescription;
    this.toggleAuthTypeButton = toggleAuthTypeButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller places getRoot() into a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind needs. The manual
    // addView attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Example: if the layout lacks app_list, this first check breaks with id still equal to
      // R.id.app_list, and the exception text carries its resource name. The later views are never
      // looked up.
      id = R.id.app_list;
      ImageView appList = rootView.findViewById(id);
      if (appList == null) {
        break missingId;
      }

      id = R.id.auth_next_button;
      Button authNextButton = rootView.findViewById(id);
      if (authNextButton == null) {
        break missingId;
      }

      id = R.id.cgu;
      TextView cgu = rootView.findViewById(id);
      if (cgu == null) {
        break missingId;
      }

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

      // The root is the scroll view, so it is cast here instead of found by id. This cast comes
      // before the remaining checks, so a root that is not a ScrollView throws ClassCastException
      // even if a later view is also missing.
      ScrollView emailScrollView = (ScrollView) rootView;

      id = R.id.gdpr_message;
      TextView gdprMessage = rootView.findViewById(id);
      if (gdprMessage == null) {
        break missingId;
      }

      id = R.id.legal_age_message;
      TextView legalAgeMessage = rootView.findViewById(id);
      if (legalAgeMessage == null) {
        break missingId;
      }

      id = R.id.legal_age_switch;
      SwitchCompat legalAgeSwitch = rootView.findViewById(id);
      if (legalAgeSwitch == null) {
        break missingId;
      }

      id = R.id.legal_age_switch_error;
      TextView legalAgeSwitchError = rootView.findViewById(id);
      if (legalAgeSwitchError == null) {
        break missingId;
      }

      id = R.id.login_layout_extra_space;
      Space loginLayoutExtraSpace = rootView.findViewById(id);
      if (loginLayoutExtraSpace == null) {
        break missingId;
      }

      id = R.id.registration_description;
      TextView registrationDescription = rootView.findViewById(id);
      if (registrationDescription == null) {
        break missingId;
      }

      id = R.id.toggle_auth_type_button;
      Button toggleAuthTypeButton = rootView.findViewById(id);
      if (toggleAuthTypeButton == null) {
        break missingId;
      }

      // The root is cast again for rootView. Both casts yield the same object, which is also
      // stored as emailScrollView.
      return new FragmentEmailBinding((ScrollView) rootView, appList, authNextButton, cgu,
          emailEditText, emailInputLayout, emailScrollView, gdprMessage, legalAgeMessage,
          legalAgeSwitch, legalAgeSwitchError, loginLayoutExtraSpace, registrationDescription,
          toggleAuthTypeButton);
    }
    // After a break, id names the first view in field order that was not found. getResourceName
    // turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
