/*
 * Wraps a layout whose root is a single TextView, so the binding's root and its premiumPagerText
 * field are the same view object. Both inflate methods inflate that layout and hand the result to
 * bind, which checks the root for null, casts it and builds the binding.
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

public final class ViewPremiumPageTextWithIconBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView premiumPagerText;

  private ViewPremiumPageTextWithIconBinding(@NonNull TextView rootView,
      @NonNull TextView premiumPagerText) {
    this.rootView = rootView;
    this.premiumPagerText = premiumPagerText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPremiumPageTextWithIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPremiumPageTextWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching is done
    // separately below, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_premium_page_text_with_icon, parent, false);
    // When this flag is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPremiumPageTextWithIconBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is the text view itself; a root of another type throws
    // ClassCastException.
    TextView premiumPagerText = (TextView) rootView;

    return new ViewPremiumPageTextWithIconBinding((TextView) rootView, premiumPagerText);
  }
}
