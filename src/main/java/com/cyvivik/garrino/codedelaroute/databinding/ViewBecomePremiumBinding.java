package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * A view binding for {@link android.widget.LinearLayout LinearLayout} views that may be referenced from other views.
 */
public final class ViewBecomePremiumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final LinearLayout becomePremiumBanner;

  @NonNull
  public final TextView becomePremiumDesc;

  @NonNull
  public final ImageView becomePremiumIcon;

  @NonNull
  public final TextView becomePremiumTitle;

  private ViewBecomePremiumBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout becomePremiumBanner, @NonNull TextView becomePremiumDesc,
      @NonNull ImageView becomePremiumIcon, @NonNull TextView becomePremiumTitle) {
    this.rootView = rootView;
    this.becomePremiumBanner = becomePremiumBanner;
    this.becomePremiumDesc = becomePremiumDesc;
    this.becomePremiumIcon = becomePremiumIcon;
    this.becomePremiumTitle = becomePremiumTitle;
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
  public static ViewBecomePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the {@code parent}.
   */
  @NonNull
  public static ViewBecomePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root, not the parent, so bind and the banner cast
    // apply to it. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_become_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view binding to the provided {@code rootView}.
   *
   * @throws NullPointerException If any required view is not present in the layout hierarchy.
   */
  @NonNull
  public static ViewBecomePremiumBinding bind(@NonNull View rootView) {
    int id;
    // The banner cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException rather than a missing-view error.
    missingId: {
      // The root layout itself is the banner.
      LinearLayout becomePremiumBanner = (LinearLayout) rootView;

      // The three lookups run in order; the first one missing leaves its ID in id.
      id = R.id.become_premium_desc;
      TextView becomePremiumDesc = rootView.findViewById(id);
      if (becomePremiumDesc == null) {
        break missingId;
      }

      id = R.id.become_premium_icon;
      ImageView becomePremiumIcon = rootView.findViewById(id);
      if (becomePremiumIcon == null) {
        break missingId;
      }

      id = R.id.become_premium_title;
      TextView becomePremiumTitle = rootView.findViewById(id);
      if (becomePremiumTitle == null) {
        break missingId;
      }

      // Only reached when desc, icon and title were all found.
      return new ViewBecomePremiumBinding((LinearLayout) rootView, becomePremiumBanner,
          becomePremiumDesc, becomePremiumIcon, becomePremiumTitle);
    }
    // Builds the message from the resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
