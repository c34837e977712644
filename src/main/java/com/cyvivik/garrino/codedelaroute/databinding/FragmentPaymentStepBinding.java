/*
 * Holds typed references into the payment step layout: a LinearLayout root, a buy Button, a Stripe
 * CardInputWidget for card entry, and three TextViews for the exam date, the location and
 * another-card text. Both inflate overloads build the view tree and pass it to bind. bind finds
 * the five children by ID in field order, and calls the private constructor only when none is
 * missing.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;
import com.stripe.android.view.CardInputWidget;

/**
 * Fields are final and public, so callers read views directly. Only bind creates a holder.
 */
public final class FragmentPaymentStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buy;

  /**
   * The view at card_input_widget must be the Stripe CardInputWidget class or a subclass, or the
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final CardInputWidget cardInputWidget;

  @NonNull
  public final TextView dateExam;

  @NonNull
  public final TextView locationExam;

  @NonNull
  public final TextView otherCard;

  private FragmentPaymentStepBinding(@NonNull LinearLayout rootView, @NonNull Button buy,
      @NonNull CardInputWidget cardInputWidget, @NonNull TextView dateExam,
      @NonNull TextView locationExam, @NonNull TextView otherCard) {
    this.rootView = rootView;
    this.buy = buy;
    this.cardInputWidget = cardInputWidget;
    this.dateExam = dateExam;
    this.locationExam = locationExam;
    this.otherCard = otherCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentStepBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout root's layout_* attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_step, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent. The root is attached before bind, so it
      // stays attached if a view is missing.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentStepBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The checks stop at the first null. For example, if date_exam and other_card are both
      // absent, the message names date_exam.
      id = R.id.buy;
      Button buy = (Button) rootView.findViewById(id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.card_input_widget;
      CardInputWidget cardInputWidget = (CardInputWidget) rootView.findViewById(id);
      if (cardInputWidget == null) {
        break missingId;
      }

      id = R.id.date_exam;
      TextView dateExam = (TextView) rootView.findViewById(id);
      if (dateExam == null) {
        break missingId;
      }

      id = R.id.location_exam;
      TextView locationExam = (TextView) rootView.findViewById(id);
      if (locationExam == null) {
        break missingId;
      }

      id = R.id.other_card;
      TextView otherCard = (TextView) rootView.findViewById(id);
      if (otherCard == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for a root of any other
      // type.
      return new FragmentPaymentStepBinding((LinearLayout) rootView, buy, cardInputWidget, dateExam,
          locationExam, otherCard);
    }
    // The message carries the failing ID as a package:id/name string from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
