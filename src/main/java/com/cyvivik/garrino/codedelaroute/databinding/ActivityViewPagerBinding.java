/*
 * Binds the activity_view_pager layout, whose CoordinatorLayout root must contain a ProgressBar
 * with id loading and a ViewPager with id viewpager. Both inflate overloads end in bind, which
 * throws if either child is absent, so the loading and viewpager fields are never null once an
 * instance exists.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.cyvivik.garrino.codedelaroute.R;

public final class ActivityViewPagerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ViewPager viewpager;

  private ActivityViewPagerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar loading, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.loading = loading;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens apart from inflation, so parent only lends layout params unless
    // attachToParent is true. If attachToParent is true and parent is null, addView fails.
    View root = inflater.inflate(R.layout.activity_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewPagerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; otherwise a ClassCastException is
      // thrown instead of the missing-id message.
      return new ActivityViewPagerBinding((CoordinatorLayout) rootView, loading, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names only the first absent view: with neither present, the message cites loading, since it
    // is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
