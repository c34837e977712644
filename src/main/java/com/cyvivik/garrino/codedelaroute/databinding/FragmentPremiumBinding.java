/*
 * Wraps the inflated premium screen, exposing its root ConstraintLayout and eight child views as
 * final fields so callers reach them without repeated lookups. Both inflate overloads funnel into
 * bind. bind looks up each child by id in a fixed order, stops at the first one absent, and throws
 * with that id's resource name. Only when every lookup succeeds does it build the binding through
 * the private constructor. The fields are set once, so a binding stays tied to the single view
 * tree it was built from.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentPremiumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout alreadyPremiumLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView cgu;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ViewPager2 premiumPager;

  @NonNull
  public final TabLayout premiumTabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView unsubscribe;

  /**
   * Private, so bind is the only caller, and every argument has already been checked for null
   * before it gets here.
   */
  private FragmentPremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout alreadyPremiumLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView cgu, @NonNull ProgressBar loading, @NonNull ViewPager2 premiumPager,
      @NonNull TabLayout premiumTabLayout, @NonNull Toolbar toolbar,
      @NonNull TextView unsubscribe) {
    this.rootView = rootView;
    this.alreadyPremiumLayout = alreadyPremiumLayout;
    this.appBarLayout = appBarLayout;
    this.cgu = cgu;
    this.loading = loading;
    this.premiumPager = premiumPager;
    this.premiumTabLayout = premiumTabLayout;
    this.toolbar = toolbar;
    this.unsubscribe = unsubscribe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to build layout params for the root, with
    // attachment forced off. The addView below is then the single place the view joins the parent,
    // and parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.already_premium_layout;
      LinearLayout alreadyPremiumLayout = rootView.findViewById(id);
      if (alreadyPremiumLayout == null) {
        break missingId;
      }

      // app_bar_layout and toolbar come from com.garrino.data.R, not this module's R. Renaming
      // them there breaks this lookup.
      id = com.garrino.data.R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cgu;
      TextView cgu = rootView.findViewById(id);
      if (cgu == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.premium_pager;
      ViewPager2 premiumPager = rootView.findViewById(id);
      if (premiumPager == null) {
        break missingId;
      }

      id = R.id.premium_tab_layout;
      TabLayout premiumTabLayout = rootView.findViewById(id);
      if (premiumTabLayout == null) {
        break missingId;
      }

      id = com.garrino.data.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unsubscribe;
      TextView unsubscribe = rootView.findViewById(id);
      if (unsubscribe == null) {
        break missingId;
      }

      // The root itself is cast here, after all child lookups have passed, so a layout whose
      // top-level view is not a ConstraintLayout throws ClassCastException at this point.
      return new FragmentPremiumBinding((ConstraintLayout) rootView, alreadyPremiumLayout,
          appBarLayout, cgu, loading, premiumPager, premiumTabLayout, toolbar, unsubscribe);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // cgu and loading are both absent, the checks stop at cgu, and the message ends in
    // "<package>:id/cgu"; only the first missing view in this order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
