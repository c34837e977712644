package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * A view binding for {@link android.widget.LinearLayout LinearLayout} views that may be referenced from other views.
 */
public final class ViewPremiumPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView premiumPagerImage;

  private ViewPremiumPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView premiumPagerImage) {
    this.rootView = rootView;
    this.premiumPagerImage = premiumPagerImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   */
  @NonNull
  public static ViewPremiumPageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the {@code parent}.
   */
  @NonNull
  public static ViewPremiumPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root rather than the parent, which bind needs.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_premium_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view binding to the provided {@code rootView}.
   *
   * @throws NullPointerException If any required view is not present in the layout hierarchy.
   */
  @NonNull
  public static ViewPremiumPageBinding bind(@NonNull View rootView) {
    int id;
    // A missing image breaks out with its ID left in id for the error message.
    missingId: {
      id = R.id.premium_pager_image;
      ImageView premiumPagerImage = rootView.findViewById(id);
      if (premiumPagerImage == null) {
        break missingId;
      }

      // The image was found; a root that is not a LinearLayout throws ClassCastException.
      return new ViewPremiumPageBinding((LinearLayout) rootView, premiumPagerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
