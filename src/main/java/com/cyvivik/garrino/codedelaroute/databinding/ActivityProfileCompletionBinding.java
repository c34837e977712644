/*
 * Gives typed access to the views of the activity_profile_completion layout: the app bar, the
 * toolbar, the container that fragments are placed in, and the loader. inflate builds the tree and
 * hands it to bind. bind checks the four IDs in order and throws with the first one it cannot
 * find. The root is cast to CoordinatorLayout, so the layout must use one as its top view.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvivik.garrino.codedelaroute.R;

/**
 * Binds activity_profile_completion: an app bar with its toolbar, the fragment container and the loader.
 */
public final class ActivityProfileCompletionBinding implements ViewBinding {
  /**
   * Returned by getRoot with its exact CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressBar loader;

  private ActivityProfileCompletionBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar, @NonNull FrameLayout fragmentContainer, @NonNull ProgressBar loader) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.fragmentContainer = fragmentContainer;
    this.loader = loader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, which suits a root passed to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the parent only lends its layout params. Adding the view is left
    // to the next line, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_profile_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileCompletionBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its ID.
    int id;
    // A lookup that returns null breaks out of the labeled block with id still pointing at that
    // view. findViewById searches the whole subtree, so the toolbar is found even when it sits
    // inside the app bar.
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

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a CoordinatorLayout fails
      // here with ClassCastException.
      return new ActivityProfileCompletionBinding((CoordinatorLayout) rootView, appBarLayout, toolbar, fragmentContainer, loader);
    }
    // The numeric ID is turned into its resource name so the exception names the view that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
