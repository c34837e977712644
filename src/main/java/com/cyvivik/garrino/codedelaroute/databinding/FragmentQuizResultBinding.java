/*
 * Binds the fragment_quiz_result layout, whose CoordinatorLayout root holds an app bar with a
 * collapsing toolbar, a card with a session button, tabs and a ViewPager. inflate creates the tree
 * and hands the root to bind, which looks up the seven views in a fixed order and keeps them in
 * final fields. Two ids, app_bar_layout and toolbar, come from com.garrino.data and the rest from
 * this package's R. The first failed lookup stops bind with a NullPointerException naming that id,
 * so no instance is left partly filled.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentQuizResultBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardView bookingSession;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Button sessionButton;

  @NonNull
  public final TabLayout slideTabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Private; bind checks every view before calling it, which is why each field can be marked
   * non-null.
   */
  private FragmentQuizResultBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CardView bookingSession,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull Button sessionButton,
      @NonNull TabLayout slideTabs, @NonNull Toolbar toolbar, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bookingSession = bookingSession;
    this.collapsingToolbar = collapsingToolbar;
    this.sessionButton = sessionButton;
    this.slideTabs = slideTabs;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment; the root's layout_ attributes then have no parent to
    // build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so this method returns it rather than the parent; the
    // parent only shapes its LayoutParams.
    View root = inflater.inflate(R.layout.fragment_quiz_result, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it holds the failed
    // one; for example, with slide_tabs absent the error names slide_tabs even if later views are
    // missing too.
    missingId: {
      // app_bar_layout, like toolbar below, uses an id from com.garrino.data. Renaming either
      // id in the layout breaks this lookup.
      id = com.garrino.data.R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.booking_session;
      CardView bookingSession = rootView.findViewById(id);
      if (bookingSession == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.session_button;
      Button sessionButton = rootView.findViewById(id);
      if (sessionButton == null) {
        break missingId;
      }

      id = R.id.slide_tabs;
      TabLayout slideTabs = rootView.findViewById(id);
      if (slideTabs == null) {
        break missingId;
      }

      id = com.garrino.data.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // A root of any type other than CoordinatorLayout throws ClassCastException on this cast.
      return new FragmentQuizResultBinding((CoordinatorLayout) rootView, appBarLayout,
          bookingSession, collapsingToolbar, sessionButton, slideTabs, toolbar, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
