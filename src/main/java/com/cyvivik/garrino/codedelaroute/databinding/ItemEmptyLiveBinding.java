/*
 * Binds the item_empty_live layout, whose LinearLayout root has no child fields. Binding is just a
 * null check and a cast, and both inflate overloads end in bind.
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

import java.util.Objects;

public final class ItemEmptyLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemEmptyLiveBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps root as the inflated LinearLayout, not the
    // parent that inflate would return with true.
    View root = inflater.inflate(R.layout.item_empty_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyLiveBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message "rootView" when given null, before the cast is
    // tried.
    Objects.requireNonNull(rootView, "rootView");

    // Any root that is not a LinearLayout makes this cast throw ClassCastException.
    return new ItemEmptyLiveBinding((LinearLayout) rootView);
  }
}
