/*
 * Gives typed access to the activity_contact_form layout: a ScrollView root holding an app bar, a
 * toolbar, two text views and a view named whiteBg. The inflate overloads build the tree and
 * delegate to bind. bind resolves five children by ID, mixing IDs from this module's R and from
 * com.garrino.data.R, and fails on the first one not found.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class ActivityContactFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView topText1;

  @NonNull
  public final TextView topText2;

  /**
   * Declared as plain View, so a view of any class carrying white_bg satisfies the lookup.
   */
  @NonNull
  public final View whiteBg;

  private ActivityContactFormBinding(@NonNull ScrollView rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar, @NonNull TextView topText1,
      @NonNull TextView topText2, @NonNull View whiteBg) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.topText1 = topText1;
    this.topText2 = topText2;
    this.whiteBg = whiteBg;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards gives the root layout params from
    // parent while making inflate return the root rather than parent. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_contact_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactFormBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // A break skips the return and leaves id set to the lookup that failed. If top_text_2 is
    // missing, id holds R.id.top_text_2 and the message ends with its name in package:id/entry
    // form.
    missingId: {
      // This ID and the toolbar's come from com.garrino.data.R, so they must be defined there
      // and also used in this layout.
      id = com.garrino.data.R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = com.garrino.data.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_text_1;
      TextView topText1 = rootView.findViewById(id);
      if (topText1 == null) {
        break missingId;
      }

      id = R.id.top_text_2;
      TextView topText2 = rootView.findViewById(id);
      if (topText2 == null) {
        break missingId;
      }

      id = R.id.white_bg;
      View whiteBg = rootView.findViewById(id);
      if (whiteBg == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; otherwise ClassCastException is
      // thrown.
      return new ActivityContactFormBinding((ScrollView) rootView, appBarLayout, toolbar, topText1,
          topText2, whiteBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
