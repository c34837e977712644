/*
 * Gives typed access to the views of the activity_profile_status_choice layout: the app bar, the
 * toolbar, the scroll view and four status text views. inflate builds the tree and passes its root
 * to bind. bind looks up the seven IDs in a fixed order and throws with the name of the first one
 * that is absent. The root is cast to CoordinatorLayout.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvivik.garrino.codedelaroute.R;

/**
 * Binds activity_profile_status_choice: an app bar with its toolbar and the scroll view with the four status choices.
 */
public final class ActivityProfileStatusChoiceBinding implements ViewBinding {
  /**
   * The top view of the layout, returned by getRoot with its CoordinatorLayout type.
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
   * The four status views are separate public fields, so each one can get its own click handling;
   * the binding itself sets no listeners.
   */
  @NonNull
  public final TextView statusHighSchool;

  @NonNull
  public final TextView statusStudent;

  @NonNull
  public final TextView statusPro;

  @NonNull
  public final TextView statusJobSeeker;

  private ActivityProfileStatusChoiceBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar, @NonNull NestedScrollView scrollView, @NonNull TextView statusHighSchool, @NonNull TextView statusStudent, @NonNull TextView statusPro, @NonNull TextView statusJobSeeker) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.statusHighSchool = statusHighSchool;
    this.statusStudent = statusStudent;
    this.statusPro = statusPro;
    this.statusJobSeeker = statusJobSeeker;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileStatusChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, as an activity does before calling setContentView with getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileStatusChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies only layout params during inflation; attachToParent true
    // makes the next line add the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_profile_status_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileStatusChoiceBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its ID.
    int id;
    // Every lookup sets id before searching, so whichever check breaks out of the labeled block
    // leaves the failing ID for the error message after it. The status views are searched from the
    // root, not from scrollView, so they can sit anywhere under the root.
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

      // The four status views are checked in this order, so when several are missing the exception
      // names status_high_school first.
      id = R.id.status_high_school;
      TextView statusHighSchool = rootView.findViewById(id);
      if (statusHighSchool == null) {
        break missingId;
      }

      id = R.id.status_student;
      TextView statusStudent = rootView.findViewById(id);
      if (statusStudent == null) {
        break missingId;
      }

      id = R.id.status_pro;
      TextView statusPro = rootView.findViewById(id);
      if (statusPro == null) {
        break missingId;
      }

      id = R.id.status_job_seeker;
      TextView statusJobSeeker = rootView.findViewById(id);
      if (statusJobSeeker == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed; the cast fails with ClassCastException if the
      // layout's root is not a CoordinatorLayout.
      return new ActivityProfileStatusChoiceBinding((CoordinatorLayout) rootView, appBarLayout, toolbar, scrollView, statusHighSchool, statusStudent, statusPro, statusJobSeeker);
    }
    // getResourceName gives the "package:id/name" form of the failing ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
