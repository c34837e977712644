/*
 * Binds a layout whose root view is itself the RecyclerView. bind therefore does no child lookups,
 * and the root and the public field refer to one and the same object.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentPremiumOfferBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView premiumOfferRecyclerView;

  private FragmentPremiumOfferBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView premiumOfferRecyclerView) {
    this.rootView = rootView;
    this.premiumOfferRecyclerView = premiumOfferRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_premium_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumOfferBinding bind(@NonNull View rootView) {
    // Fails fast with the parameter name before the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched, so any root that is not a RecyclerView throws
    // ClassCastException.
    RecyclerView premiumOfferRecyclerView = (RecyclerView) rootView;

    return new FragmentPremiumOfferBinding((RecyclerView) rootView, premiumOfferRecyclerView);
  }
}
