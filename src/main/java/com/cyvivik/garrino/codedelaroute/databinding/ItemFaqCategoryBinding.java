/*
 * Binds the item_faq_category layout, whose root is a single TextView with no child fields. Both
 * inflate overloads end in bind, which checks for null and casts the root.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

import java.util.Objects;

public final class ItemFaqCategoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemFaqCategoryBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the TextView itself, whereas inflate with attachToRoot
    // true would return the parent.
    View root = inflater.inflate(R.layout.item_faq_category, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqCategoryBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // The root itself is the text view, so a layout whose root is any other view type fails here
    // with ClassCastException.
    return new ItemFaqCategoryBinding((TextView) rootView);
  }
}
