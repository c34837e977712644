/*
 * Binds the item_flash_card_result_title layout, whose root is a lone TextView exposed only
 * through getRoot. Both inflate overloads end in bind, which checks the view for null and casts
 * it.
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

public final class ItemFlashCardResultTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemFlashCardResultTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlashCardResultTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlashCardResultTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated TextView is returned; with true, inflate would
    // return the parent, which bind could not cast to TextView.
    View root = inflater.inflate(R.layout.item_flash_card_result_title, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlashCardResultTitleBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message "rootView" for a null argument.
    Objects.requireNonNull(rootView, "rootView");

    // A root of any type other than TextView fails this cast with ClassCastException.
    return new ItemFlashCardResultTitleBinding((TextView) rootView);
  }
}
