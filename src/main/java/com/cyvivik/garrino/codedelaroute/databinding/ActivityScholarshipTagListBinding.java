/*
 * Gives typed access to the views of the activity_scholarship_tag_list layout: the app bar, the
 * toolbar, a scroll view, the FlexboxLayout that holds the tags, and a floating action button.
 * inflate creates the tree and hands it to bind. bind finds the five views by ID in order and
 * throws with the name of the first one missing. The root has to be a CoordinatorLayout, because
 * bind casts it.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvivik.garrino.codedelaroute.R;

/**
 * Binds activity_scholarship_tag_list: an app bar with its toolbar, a scroll view holding the flexbox of tags, and the floating button.
 */
public final class ActivityScholarshipTagListBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Exposed as a FlexboxLayout, so callers can add tag views to it directly; it wraps them across
   * lines.
   */
  @NonNull
  public final FlexboxLayout flexbox;

  @NonNull
  public final FloatingActionButton fab;

  private ActivityScholarshipTagListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar, @NonNull NestedScrollView scrollView, @NonNull FlexboxLayout flexbox, @NonNull FloatingActionButton fab) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.flexbox = flexbox;
    this.fab = fab;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScholarshipTagListBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, the form used before setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScholarshipTagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that adding the view stays under the control of attachToParent; passing
    // true there needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_scholarship_tag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScholarshipTagListBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its ID.
    int id;
    // A null from any lookup leaves the labeled block early with id naming that view. findViewById
    // searches all descendants, so flexbox is found inside the scroll view.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.flexbox;
      FlexboxLayout flexbox = rootView.findViewById(id);
      if (flexbox == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      // Built only when all five views exist; the cast throws ClassCastException for a root of any
      // other type.
      return new ActivityScholarshipTagListBinding((CoordinatorLayout) rootView, appBarLayout, toolbar, scrollView, flexbox, fab);
    }
    // Turns the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
