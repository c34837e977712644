/*
 * Wraps the item_settings_about layout, whose LinearLayout root is the only view it binds.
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

public final class ItemSettingsAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root returned by getRoot; bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout itemAbout;

  private ItemSettingsAboutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemAbout) {
    this.rootView = rootView;
    this.itemAbout = itemAbout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters to the inflater; attaching is done by addView, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ItemSettingsAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_settings_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsAboutBinding bind(@NonNull View rootView) {
    // No child lookups happen, so this null check and the LinearLayout cast below are the only
    // checks; a different root type throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout itemAbout = (LinearLayout) rootView;

    return new ItemSettingsAboutBinding((LinearLayout) rootView, itemAbout);
  }
}
