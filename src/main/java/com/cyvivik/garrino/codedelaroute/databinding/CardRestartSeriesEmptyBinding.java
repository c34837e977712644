/*
 * Binds the card_restart_series_empty layout, whose LinearLayout root is the only view referenced:
 * rootView and viewEmpty point to the same object. bind makes no id lookups, so the only failures
 * are a null root or a root that is not a LinearLayout.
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

public final class CardRestartSeriesEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout viewEmpty;

  private CardRestartSeriesEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewEmpty) {
    this.rootView = rootView;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardRestartSeriesEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardRestartSeriesEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_restart_series_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardRestartSeriesEmptyBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time; without this test a null would pass the
    // casts below and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The view behind the viewEmpty field is the root itself, taken by cast rather than found by
    // id.
    LinearLayout viewEmpty = (LinearLayout) rootView;

    return new CardRestartSeriesEmptyBinding((LinearLayout) rootView, viewEmpty);
  }
}
