/*
 * Wraps the item_settings_evaluate_app layout, a LinearLayout root with no child views bound,
 * exposed as itemEvaluateApp as well as through getRoot.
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

public final class ItemSettingsEvaluateAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemEvaluateApp;

  private ItemSettingsEvaluateAppBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemEvaluateApp) {
    this.rootView = rootView;
    this.itemEvaluateApp = itemEvaluateApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsEvaluateAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, only lends layout parameters to the inflater; attaching is a separate
   * addView call, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ItemSettingsEvaluateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_settings_evaluate_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsEvaluateAppBinding bind(@NonNull View rootView) {
    // The only check before the cast, throwing with message rootView; a non-null root of another
    // type throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Reuses the root itself rather than a child lookup, so both fields point at one view.
    LinearLayout itemEvaluateApp = (LinearLayout) rootView;

    return new ItemSettingsEvaluateAppBinding((LinearLayout) rootView, itemEvaluateApp);
  }
}
