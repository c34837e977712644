package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * A view binding for {@link TextView TextView} views that may be referenced from other views.
 */
public final class ViewPremiumPageSimpleTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same TextView as the root; the layout has no separate child.
   */
  @NonNull
  public final TextView premiumPagerText;

  private ViewPremiumPageSimpleTextBinding(@NonNull TextView rootView,
      @NonNull TextView premiumPagerText) {
    this.rootView = rootView;
    this.premiumPagerText = premiumPagerText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   */
  @NonNull
  public static ViewPremiumPageSimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the {@code parent}.
   */
  @NonNull
  public static ViewPremiumPageSimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the TextView itself, not the parent. attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_premium_page_simple_text, parent, false);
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
  public static ViewPremiumPageSimpleTextBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds; without it a binding holding null for both fields
    // would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException.
    TextView view = (TextView) rootView;
    return new ViewPremiumPageSimpleTextBinding(view, view);
  }
}
