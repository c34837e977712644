/*
 * Gives typed access to four views of the view_premium_offer layout, which is inflated straight
 * into a parent the caller must supply. inflate adds the layout's content to that parent and then
 * binds against the parent itself, so getRoot returns the caller's parent rather than a new view.
 * bind looks up the children in a fixed order and throws NullPointerException naming the first one
 * that is absent.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * A view binding for {@link View View} views that may be referenced from other views.
 */
public final class ViewPremiumOfferBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind; after inflate this is the caller's parent, so no
   * narrower type is assumed.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView conditions;

  @NonNull
  public final TextView frequencyText;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout subscription;

  private ViewPremiumOfferBinding(@NonNull View rootView, @NonNull TextView conditions,
      @NonNull TextView frequencyText, @NonNull TextView price, @NonNull LinearLayout subscription) {
    this.rootView = rootView;
    this.conditions = conditions;
    this.frequencyText = frequencyText;
    this.price = price;
    this.subscription = subscription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   */
  @NonNull
  public static ViewPremiumOfferBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout can only be inflated into an existing parent, so a null one is rejected before
    // inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument form attaches the inflated views to parent, and the
    // return value is not needed.
    inflater.inflate(R.layout.view_premium_offer, parent);
    // Lookups then search the whole parent, so they also cover any views it already held.
    return bind(parent);
  }

  /**
   * Bind a view binding to the provided {@code rootView}.
   *
   * @throws NullPointerException If any required view is not present in the layout hierarchy.
   */
  @NonNull
  public static ViewPremiumOfferBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.conditions;
      TextView conditions = rootView.findViewById(id);
      if (conditions == null) {
        break missingId;
      }

      id = R.id.frequency_text;
      TextView frequencyText = rootView.findViewById(id);
      if (frequencyText == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.subscription;
      LinearLayout subscription = rootView.findViewById(id);
      if (subscription == null) {
        break missingId;
      }

      // No cast is made here, so a root of any View type is accepted.
      return new ViewPremiumOfferBinding(rootView, conditions, frequencyText, price, subscription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
