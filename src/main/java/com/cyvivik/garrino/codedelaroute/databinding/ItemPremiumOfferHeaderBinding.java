/*
 * Holds typed references to the item_premium_offer_header layout: a LinearLayout root, three
 * TextViews, a nested LinearLayout, a ProgressBar, a ViewPager and a CirclePageIndicator from the
 * viewpagerindicator library. Both inflate overloads end in bind, which resolves all seven
 * children in a fixed order before constructing the holder. A missing child stops binding with a
 * NullPointerException that carries its resource name. Fields are final, so the references stay
 * fixed for the binding's lifetime.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.cyvivik.garrino.codedelaroute.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class ItemPremiumOfferHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cgu;

  /**
   * offerContainer is a separate LinearLayout found by its own ID, distinct from the root even
   * though both share that type.
   */
  @NonNull
  public final LinearLayout offerContainer;

  @NonNull
  public final ProgressBar offerLoader;

  @NonNull
  public final CirclePageIndicator pagerIndicator;

  @NonNull
  public final ViewPager premiumPager;

  @NonNull
  public final TextView trialPeriod;

  @NonNull
  public final TextView trialPeriodConditions;

  private ItemPremiumOfferHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView cgu,
      @NonNull LinearLayout offerContainer, @NonNull ProgressBar offerLoader,
      @NonNull CirclePageIndicator pagerIndicator, @NonNull ViewPager premiumPager,
      @NonNull TextView trialPeriod, @NonNull TextView trialPeriodConditions) {
    this.rootView = rootView;
    this.cgu = cgu;
    this.offerContainer = offerContainer;
    this.offerLoader = offerLoader;
    this.pagerIndicator = pagerIndicator;
    this.premiumPager = premiumPager;
    this.trialPeriod = trialPeriod;
    this.trialPeriodConditions = trialPeriodConditions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumOfferHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPremiumOfferHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the view is added below only when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_premium_offer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumOfferHeaderBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.cgu;
      TextView cgu = rootView.findViewById(id);
      if (cgu == null) {
        break missingId;
      }

      id = R.id.offer_container;
      LinearLayout offerContainer = rootView.findViewById(id);
      if (offerContainer == null) {
        break missingId;
      }

      id = R.id.offer_loader;
      ProgressBar offerLoader = rootView.findViewById(id);
      if (offerLoader == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      // The value is cast on assignment, so a view of another class under pager_indicator throws
      // ClassCastException here rather than reaching the null check.
      CirclePageIndicator pagerIndicator = rootView.findViewById(id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.premium_pager;
      ViewPager premiumPager = rootView.findViewById(id);
      if (premiumPager == null) {
        break missingId;
      }

      id = R.id.trial_period;
      TextView trialPeriod = rootView.findViewById(id);
      if (trialPeriod == null) {
        break missingId;
      }

      id = R.id.trial_period_conditions;
      TextView trialPeriodConditions = rootView.findViewById(id);
      if (trialPeriodConditions == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the inflated root is not a LinearLayout, even when
      // all seven children were found.
      return new ItemPremiumOfferHeaderBinding((LinearLayout) rootView, cgu, offerContainer,
          offerLoader, pagerIndicator, premiumPager, trialPeriod, trialPeriodConditions);
    }
    // Only the first missing ID is reported. With offer_loader and trial_period both absent, the
    // break at offer_loader fires first, so the message names a resource ending in
    // id/offer_loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
