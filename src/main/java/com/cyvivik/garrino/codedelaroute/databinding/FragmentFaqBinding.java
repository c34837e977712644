/*
 * Binds five views of fragment_faq to final fields on a CoordinatorLayout root: an AppBarLayout, a
 * CollapsingToolbarLayout, a Toolbar, a ProgressBar and a RecyclerView. Inflating always goes
 * through bind, which resolves the ids in declaration order and throws on the first absent one. A
 * returned binding therefore never holds a null field. Ids come from two resource classes, so the
 * layout has to match both of them.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentFaqBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ProgressBar faqLoader;

  @NonNull
  public final RecyclerView faqRecyclerView;

  /**
   * This is the androidx appcompat Toolbar, not android.widget.Toolbar. The view found at the
   * toolbar id is assigned to this type, so it must be compatible with it.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentFaqBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ProgressBar faqLoader, @NonNull RecyclerView faqRecyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.faqLoader = faqLoader;
    this.faqRecyclerView = faqRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater, so the root view is what comes back and what
    // bind receives. The manual addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // This id and the toolbar id come from com.garrino.data.R, not this app's R. The views in
      // fragment_faq must carry the ids declared in that package.
      id = com.garrino.data.R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The next three ids come from this app's own R again, so a rename in either resource class
      // breaks only its own lookups.
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.faq_loader;
      ProgressBar faqLoader = rootView.findViewById(id);
      if (faqLoader == null) {
        break missingId;
      }

      id = R.id.faq_recycler_view;
      RecyclerView faqRecyclerView = rootView.findViewById(id);
      if (faqRecyclerView == null) {
        break missingId;
      }

      id = com.garrino.data.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a CoordinatorLayout, and only after all
      // five lookups have passed.
      return new FragmentFaqBinding((CoordinatorLayout) rootView, appBarLayout, collapsingToolbar,
          faqLoader, faqRecyclerView, toolbar);
    }
    // If app_bar_layout is absent, for example, id still holds
    // com.garrino.data.R.id.app_bar_layout, so the message names the resource from that package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
