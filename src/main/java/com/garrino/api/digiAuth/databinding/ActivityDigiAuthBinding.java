/*
 * Typed view holder for the activity_digi_auth layout, whose ConstraintLayout root holds a
 * fragment container and two images. Both inflate overloads lead into bind, which looks up each
 * required child by id and is the only place the private constructor is called. If a child is
 * missing, bind throws a NullPointerException that names the absent id.
 */
package com.garrino.api.digiAuth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrino.api.digiAuth.R;

public final class ActivityDigiAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout authFragmentContainer;

  @NonNull
  public final ImageView iconDigi;

  @NonNull
  public final ImageView upButton;

  private ActivityDigiAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout authFragmentContainer, @NonNull ImageView iconDigi,
      @NonNull ImageView upButton) {
    this.rootView = rootView;
    this.authFragmentContainer = authFragmentContainer;
    this.iconDigi = iconDigi;
    this.upButton = upButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDigiAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDigiAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false stops the inflater from attaching, so parent only
    // informs layout parameters. Attaching is done by hand below, and attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_digi_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDigiAuthBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Example: if auth_fragment_container is found but icon_digi is absent, id equals
    // R.id.icon_digi when the break happens, so getResourceName below yields that view's resource
    // name.
    missingId: {
      id = R.id.auth_fragment_container;
      FrameLayout authFragmentContainer = rootView.findViewById(id);
      if (authFragmentContainer == null) {
        break missingId;
      }

      id = R.id.icon_digi;
      ImageView iconDigi = rootView.findViewById(id);
      if (iconDigi == null) {
        break missingId;
      }

      id = R.id.up_button;
      ImageView upButton = rootView.findViewById(id);
      if (upButton == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new ActivityDigiAuthBinding((ConstraintLayout) rootView, authFragmentContainer,
          iconDigi, upButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
