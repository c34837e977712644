/*
 * Wraps the settings layout's ScrollView root and holds typed references to its connect and
 * disconnect buttons, its delete-profile button, its header image and its mail text. Callers get
 * an instance from inflate, which builds the view tree and hands it to bind, or they call bind on
 * a tree that is already inflated. bind finds each child once, so later access is a plain field
 * read with no further lookups.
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

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnDisconnect;

  @NonNull
  public final Button deleteProfileButton;

  @NonNull
  public final ImageView headerSettingsImage;

  @NonNull
  public final TextView userMail;

  private FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull Button btnConnect,
      @NonNull Button btnDisconnect, @NonNull Button deleteProfileButton,
      @NonNull ImageView headerSettingsImage, @NonNull TextView userMail) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnDisconnect = btnDisconnect;
    this.deleteProfileButton = deleteProfileButton;
    this.headerSettingsImage = headerSettingsImage;
    this.userMail = userMail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the layout's own root rather
    // than the parent; the parent still supplies layout params. When attachToParent is true,
    // parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first view
    // not found, and only that one is named. The views after it are never searched.
    missingId: {
      id = R.id.btn_connect;
      Button btnConnect = rootView.findViewById(id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_disconnect;
      Button btnDisconnect = rootView.findViewById(id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.delete_profile_button;
      Button deleteProfileButton = rootView.findViewById(id);
      if (deleteProfileButton == null) {
        break missingId;
      }

      id = R.id.header_settings_image;
      ImageView headerSettingsImage = rootView.findViewById(id);
      if (headerSettingsImage == null) {
        break missingId;
      }

      id = R.id.user_mail;
      TextView userMail = rootView.findViewById(id);
      if (userMail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, even when all five
      // children were found.
      return new FragmentSettingsBinding((ScrollView) rootView, btnConnect, btnDisconnect,
          deleteProfileButton, headerSettingsImage, userMail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
