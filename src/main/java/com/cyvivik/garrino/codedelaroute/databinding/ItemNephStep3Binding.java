/*
 * Wraps the item_neph_step_3 layout as its bare LinearLayout root, with no child fields. Both
 * inflate overloads run through bind, which refuses null and casts the view to the root type.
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

public final class ItemNephStep3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemNephStep3Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNephStep3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNephStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; attaching is left to addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_neph_step_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNephStep3Binding bind(@NonNull View rootView) {
    // This rejects null with a labelled exception. A view of another class passes this check but
    // fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemNephStep3Binding((LinearLayout) rootView);
  }
}
