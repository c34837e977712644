/*
 * Binds the fragment_revision layout: a CoordinatorLayout root with tabs, a toolbar and a
 * ViewPager. Both inflate overloads inflate the layout and call bind, which finds the three views
 * under the root in that order and stores them. A missing view ends bind with a
 * NullPointerException naming it.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentRevisionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout slideTabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Only bind calls this, after every lookup succeeded.
   */
  private FragmentRevisionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayout slideTabs, @NonNull Toolbar toolbar, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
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
  public static FragmentRevisionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is returned unattached and without parent-made LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRevisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; parent, if given, only
    // shapes its LayoutParams.
    View root = inflater.inflate(R.layout.fragment_revision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRevisionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks here with id still set to it; if viewpager alone is missing, tabs and
    // toolbar are found and the message names viewpager.
    missingId: {
      id = R.id.slide_tabs;
      TabLayout slideTabs = rootView.findViewById(id);
      if (slideTabs == null) {
        break missingId;
      }

      // The toolbar id belongs to the com.garrino.data resources, so the layout must use that
      // id.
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

      return new FragmentRevisionBinding((CoordinatorLayout) rootView, slideTabs, toolbar,
          viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
