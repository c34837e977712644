package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * A view binding for {@link android.widget.LinearLayout LinearLayout} views that may be referenced from other views.
 */
public final class ViewOverlayNoResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout has no child views to hold, only the root.
   */
  private ViewOverlayNoResultBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   */
  @NonNull
  public static ViewOverlayNoResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the {@code parent}.
   */
  @NonNull
  public static ViewOverlayNoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root rather than the parent. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_overlay_no_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view binding to the provided {@code rootView}.
   *
   * @throws NullPointerException If {@code rootView} is null.
   */
  @NonNull
  public static ViewOverlayNoResultBinding bind(@NonNull View rootView) {
    // Needed because the cast below accepts null; without it a binding with a null root would be
    // returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root type is the only thing checked; anything but a LinearLayout throws
    // ClassCastException.
    return new ViewOverlayNoResultBinding((LinearLayout) rootView);
  }
}
