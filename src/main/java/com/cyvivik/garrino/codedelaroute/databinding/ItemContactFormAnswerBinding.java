/*
 * Wraps a layout whose root is a single RadioButton with no child lookups. The binding exposes
 * only getRoot(), typed as RadioButton. Both inflate overloads inflate the layout and pass the
 * result to bind, which casts it after a null check.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemContactFormAnswerBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  private ItemContactFormAnswerBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactFormAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactFormAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. addView runs only when attachToParent is true, and a null
    // parent then fails there.
    View root = inflater.inflate(R.layout.item_contact_form_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactFormAnswerBinding bind(@NonNull View rootView) {
    // Casting null to RadioButton would succeed without error. This check stops a binding from
    // being built around a null root, since no lookup here would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemContactFormAnswerBinding((RadioButton) rootView);
  }
}
