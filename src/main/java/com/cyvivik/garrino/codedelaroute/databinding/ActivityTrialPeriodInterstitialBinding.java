/*
 * Wraps the activity_trial_period_interstitial layout with direct references to its eight required
 * child views and its ConstraintLayout root. Callers either inflate the layout through one of the
 * inflate overloads or pass an existing view tree to bind. Both paths end in bind, which finds
 * every child by id before building the object, so a returned instance never holds a null view.
 * The references are final and fixed at construction, so the binding stays tied to the tree it was
 * made from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ActivityTrialPeriodInterstitialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bulletLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView dontForget;

  @NonNull
  public final TextView ensureSuccess;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final Button seeOffersButton;

  @NonNull
  public final ImageView trialPeriodImage;

  @NonNull
  public final TextView trialPeriodOfferDescription;

  /**
   * Private, so every instance comes out of bind; the arguments are stored as given, with no
   * checks of their own.
   */
  private ActivityTrialPeriodInterstitialBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bulletLayout, @NonNull ImageView closeButton,
      @NonNull TextView dontForget, @NonNull TextView ensureSuccess,
      @NonNull LinearLayout layoutTop, @NonNull Button seeOffersButton,
      @NonNull ImageView trialPeriodImage, @NonNull TextView trialPeriodOfferDescription) {
    this.rootView = rootView;
    this.bulletLayout = bulletLayout;
    this.closeButton = closeButton;
    this.dontForget = dontForget;
    this.ensureSuccess = ensureSuccess;
    this.layoutTop = layoutTop;
    this.seeOffersButton = seeOffersButton;
    this.trialPeriodImage = trialPeriodImage;
    this.trialPeriodOfferDescription = trialPeriodOfferDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrialPeriodInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrialPeriodInterstitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. A non-null parent only supplies layout params
    // for the root, and attaching is done separately just below. If attachToParent is true and
    // parent is null, addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_trial_period_interstitial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a child view is missing it throws while the root is
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTrialPeriodInterstitialBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // Each break leaves id holding the id that just failed. For example, if close_button is
    // absent, id is R.id.close_button when control falls out of the block to the error path.
    // Lookups search rootView and its descendants.
    missingId: {
      id = R.id.bullet_layout;
      LinearLayout bulletLayout = rootView.findViewById(id);
      if (bulletLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dont_forget;
      TextView dontForget = rootView.findViewById(id);
      if (dontForget == null) {
        break missingId;
      }

      id = R.id.ensure_success;
      TextView ensureSuccess = rootView.findViewById(id);
      if (ensureSuccess == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.see_offers_button;
      Button seeOffersButton = rootView.findViewById(id);
      if (seeOffersButton == null) {
        break missingId;
      }

      id = R.id.trial_period_image;
      ImageView trialPeriodImage = rootView.findViewById(id);
      if (trialPeriodImage == null) {
        break missingId;
      }

      id = R.id.trial_period_offer_description;
      TextView trialPeriodOfferDescription = rootView.findViewById(id);
      if (trialPeriodOfferDescription == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityTrialPeriodInterstitialBinding((ConstraintLayout) rootView, bulletLayout,
          closeButton, dontForget, ensureSuccess, layoutTop, seeOffersButton, trialPeriodImage,
          trialPeriodOfferDescription);
    }
    // Turns the numeric id into its resource name for the message, e.g.
    // "com.cyvivik.garrino.codedelaroute:id/close_button".
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view in lookup order; later views are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
