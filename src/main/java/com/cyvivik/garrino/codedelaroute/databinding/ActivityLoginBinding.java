/*
 * Gives typed access to the views of the activity_login layout. inflate builds the view tree and
 * passes its root to bind. bind looks up each required view by ID in a fixed order, then either
 * returns a binding that holds them all or throws with the name of the first ID it could not find.
 * The root must be a LinearLayout, because bind casts it to one.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.cyvivik.garrino.codedelaroute.R;

/**
 * Binds activity_login: the pager with its indicator and the register, sign-in and later buttons.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its exact LinearLayout type, so callers can hand it
   * straight to setContentView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 logInPager;

  @NonNull
  public final TabLayout pagerIndicator;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final Button laterButton;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 logInPager, @NonNull TabLayout pagerIndicator, @NonNull Button registerButton, @NonNull Button signInButton, @NonNull Button laterButton) {
    this.rootView = rootView;
    this.logInPager = logInPager;
    this.pagerIndicator = pagerIndicator;
    this.registerButton = registerButton;
    this.signInButton = signInButton;
    this.laterButton = laterButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; this is the
    // usual form for an activity.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can use the parent's layout
    // params, and the view is added below only when asked. attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the ID that failed,
    // and the code after the block reports it. The return inside the block runs only when all five
    // views are found.
    missingId: {
      id = R.id.log_in_pager;
      ViewPager2 logInPager = rootView.findViewById(id);
      if (logInPager == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      TabLayout pagerIndicator = rootView.findViewById(id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.later_button;
      Button laterButton = rootView.findViewById(id);
      if (laterButton == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityLoginBinding((LinearLayout) rootView, logInPager, pagerIndicator, registerButton, signInButton, laterButton);
    }
    // getResourceName turns the int ID into its "package:id/name" form, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
