/*
 * Wraps a layout whose root is an SASBannerView from the Smart AdServer library. The binding
 * exposes that root both through getRoot() and through the bannerView field. The inflate overloads
 * inflate the layout and pass the root to bind, which only casts it.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;
import com.smartadserver.android.library.ui.SASBannerView;

public final class ItemAdBinding implements ViewBinding {
  @NonNull
  private final SASBannerView rootView;

  /**
   * Same object as rootView, both cast from the root, so code may use either.
   */
  @NonNull
  public final SASBannerView bannerView;

  private ItemAdBinding(@NonNull SASBannerView rootView, @NonNull SASBannerView bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public SASBannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdBinding bind(@NonNull View rootView) {
    // No id lookups run here, and a null would survive both casts. This check keeps a null root
    // from producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SASBannerView bannerView = (SASBannerView) rootView;
    return new ItemAdBinding((SASBannerView) rootView, bannerView);
  }
}
