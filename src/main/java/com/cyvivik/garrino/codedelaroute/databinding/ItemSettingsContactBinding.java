/*
 * Wraps the item_settings_contact layout and binds nothing but its LinearLayout root, exposed both
 * by getRoot and as itemContact.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemSettingsContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same reference as the root; bind assigns the one cast view to both fields.
   */
  @NonNull
  public final LinearLayout itemContact;

  private ItemSettingsContactBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemContact) {
    this.rootView = rootView;
    this.itemContact = itemContact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters to the inflater; attaching is done by addView, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ItemSettingsContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_settings_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsContactBinding bind(@NonNull View rootView) {
    // The only validation in bind, throwing with message rootView; with no child ids to check, a
    // wrong root type surfaces as ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout itemContact = (LinearLayout) rootView;

    return new ItemSettingsContactBinding((LinearLayout) rootView, itemContact);
  }
}
