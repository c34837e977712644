/*
 * Binds the activity_exam layout, which exposes no child views. inflate adds the layout's views to
 * the given parent, and the binding's root is that parent itself, so getRoot returns a view that
 * existed before inflation.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ActivityExamBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityExamBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations are not enforced at runtime, so null is rejected here with a named exception.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.activity_exam, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityExamBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityExamBinding(rootView);
  }
}
