/*
 * Gives typed access to the activity_cpf_code layout. It has a LinearLayout root with an app bar
 * and toolbar, a NestedScrollView, four point ImageViews each with a point text, an extra
 * description text for the fourth point and a button. Both inflate overloads create the tree and
 * delegate to bind, which finds all thirteen children by ID before calling the private
 * constructor. The constructor's fourteen parameters are positional, so adding a view means
 * updating the field, the constructor and the bind call together.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class ActivityCpfCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView firstPoint;

  @NonNull
  public final TextView firstPointText;

  @NonNull
  public final ImageView fourthPoint;

  @NonNull
  public final TextView fourthPointDescription;

  @NonNull
  public final TextView fourthPointText;

  @NonNull
  public final Button goToWebsiteButton;

  /**
   * Typed as androidx NestedScrollView. If the view with scroll_view is of another class, the
   * assignment in bind throws ClassCastException rather than the missing-ID error.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView secondPoint;

  @NonNull
  public final TextView secondPointText;

  @NonNull
  public final ImageView thirdPoint;

  @NonNull
  public final TextView thirdPointText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCpfCodeBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView firstPoint,
      @NonNull TextView firstPointText, @NonNull ImageView fourthPoint,
      @NonNull TextView fourthPointDescription, @NonNull TextView fourthPointText,
      @NonNull Button goToWebsiteButton, @NonNull NestedScrollView scrollView,
      @NonNull ImageView secondPoint, @NonNull TextView secondPointText,
      @NonNull ImageView thirdPoint, @NonNull TextView thirdPointText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.firstPoint = firstPoint;
    this.firstPointText = firstPointText;
    this.fourthPoint = fourthPoint;
    this.fourthPointDescription = fourthPointDescription;
    this.fourthPointText = fourthPointText;
    this.goToWebsiteButton = goToWebsiteButton;
    this.scrollView = scrollView;
    this.secondPoint = secondPoint;
    this.secondPointText = secondPointText;
    this.thirdPoint = thirdPoint;
    this.thirdPointText = thirdPointText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCpfCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCpfCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params during inflation; the root is attached separately so
    // that inflate returns it. With attachToParent true the caller must pass a non-null parent.
    View root = inflater.inflate(R.layout.activity_cpf_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCpfCodeBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // app_bar_layout and toolbar are resolved from com.garrino.data.R. The other eleven IDs
      // come from this module's R.
      id = com.garrino.data.R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name, not layout order, so when several views
      // are missing the earliest name is reported. With both third_point and fourth_point absent,
      // fourth_point is reported because fourthPoint is checked first.
      id = R.id.first_point;
      ImageView firstPoint = rootView.findViewById(id);
      if (firstPoint == null) {
        break missingId;
      }

      id = R.id.first_point_text;
      TextView firstPointText = rootView.findViewById(id);
      if (firstPointText == null) {
        break missingId;
      }

      id = R.id.fourth_point;
      ImageView fourthPoint = rootView.findViewById(id);
      if (fourthPoint == null) {
        break missingId;
      }

      id = R.id.fourth_point_description;
      TextView fourthPointDescription = rootView.findViewById(id);
      if (fourthPointDescription == null) {
        break missingId;
      }

      id = R.id.fourth_point_text;
      TextView fourthPointText = rootView.findViewById(id);
      if (fourthPointText == null) {
        break missingId;
      }

      id = R.id.go_to_website_button;
      Button goToWebsiteButton = rootView.findViewById(id);
      if (goToWebsiteButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.second_point;
      ImageView secondPoint = rootView.findViewById(id);
      if (secondPoint == null) {
        break missingId;
      }

      id = R.id.second_point_text;
      TextView secondPointText = rootView.findViewById(id);
      if (secondPointText == null) {
        break missingId;
      }

      id = R.id.third_point;
      ImageView thirdPoint = rootView.findViewById(id);
      if (thirdPoint == null) {
        break missingId;
      }

      id = R.id.third_point_text;
      TextView thirdPointText = rootView.findViewById(id);
      if (thirdPointText == null) {
        break missingId;
      }

      // The toolbar is checked last although its ID comes from the same module as app_bar_layout,
      // because the order follows field names. A missing toolbar is reported only after all eleven
      // local IDs were found.
      id = com.garrino.data.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Nine of them are ImageView or
      // TextView, so swapping two of the same type would compile and bind the wrong views.
      return new ActivityCpfCodeBinding((LinearLayout) rootView, appBarLayout, firstPoint,
          firstPointText, fourthPoint, fourthPointDescription, fourthPointText, goToWebsiteButton,
          scrollView, secondPoint, secondPointText, thirdPoint, thirdPointText, toolbar);
    }
    // getResourceName turns the integer ID into its package:id/entry name, so the message names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
