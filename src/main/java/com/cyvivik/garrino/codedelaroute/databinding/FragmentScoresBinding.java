/*
 * Binds the fragment_scores layout, a CardView root holding a LinearLayout with id button_premium
 * and a progress bar. inflate inflates the layout and hands its root to bind, which finds both
 * views in that order and keeps them with the root, or throws a NullPointerException naming the
 * first missing id.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentScoresBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout buttonPremium;

  @NonNull
  public final ProgressBar loading;

  private FragmentScoresBinding(@NonNull CardView rootView, @NonNull LinearLayout buttonPremium,
      @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.buttonPremium = buttonPremium;
    this.loading = loading;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScoresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScoresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the card is returned as the root; parent only supplies
    // LayoutParams, and attachment follows when requested.
    View root = inflater.inflate(R.layout.fragment_scores, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScoresBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves id at the failed lookup; if button_premium is missing, loading is never
    // searched and the error names button_premium.
    missingId: {
      id = R.id.button_premium;
      LinearLayout buttonPremium = rootView.findViewById(id);
      if (buttonPremium == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // The root must be a CardView, otherwise this cast throws ClassCastException.
      return new FragmentScoresBinding((CardView) rootView, buttonPremium, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
