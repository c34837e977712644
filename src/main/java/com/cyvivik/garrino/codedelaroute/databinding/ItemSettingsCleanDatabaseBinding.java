/*
 * Wraps the item_settings_clean_database layout, binding only its LinearLayout root, which is also
 * exposed as itemCleanDatabase.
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

public final class ItemSettingsCleanDatabaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout itemCleanDatabase;

  private ItemSettingsCleanDatabaseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemCleanDatabase) {
    this.rootView = rootView;
    this.itemCleanDatabase = itemCleanDatabase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsCleanDatabaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, only supplies layout parameters; attachment is done by addView, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ItemSettingsCleanDatabaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_settings_clean_database, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsCleanDatabaseBinding bind(@NonNull View rootView) {
    // The only explicit check, since there are no children to find; it throws with message
    // rootView, and a non-null root that is not a LinearLayout fails at the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout itemCleanDatabase = (LinearLayout) rootView;

    return new ItemSettingsCleanDatabaseBinding((LinearLayout) rootView, itemCleanDatabase);
  }
}
