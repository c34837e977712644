/*
 * Holds typed references to the exam choice layout's views: a title, a car card and a motorbike
 * card each with a type label, and a bottom spacer. Either inflate overload creates the layout and
 * passes its root to bind. bind looks up each required child by id and builds the holder, and it
 * can also wrap a view inflated elsewhere. Every field is set once in the private constructor, so
 * callers can read the views but never reassign them.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class IncludeExamChoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space backgroundBottomReference;

  @NonNull
  public final CardView carExamCard;

  @NonNull
  public final TextView carExamType;

  @NonNull
  public final TextView examChoiceTitle;

  @NonNull
  public final CardView motorbikeExamCard;

  @NonNull
  public final TextView motorbikeExamType;

  private IncludeExamChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space backgroundBottomReference, @NonNull CardView carExamCard,
      @NonNull TextView carExamType, @NonNull TextView examChoiceTitle,
      @NonNull CardView motorbikeExamCard, @NonNull TextView motorbikeExamType) {
    this.rootView = rootView;
    this.backgroundBottomReference = backgroundBottomReference;
    this.carExamCard = carExamCard;
    this.carExamType = carExamType;
    this.examChoiceTitle = examChoiceTitle;
    this.motorbikeExamCard = motorbikeExamCard;
    this.motorbikeExamType = motorbikeExamType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeExamChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no parent layout params, so the caller
    // supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeExamChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent build the root's layout params while leaving
    // insertion to addView below; attachToParent true with a null parent fails at that addView.
    View root = inflater.inflate(R.layout.include_exam_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeExamChoiceBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view in
    // this order; e.g. if only car_exam_card is absent, the spacer was found and the message names
    // car_exam_card.
    missingId: {
      id = R.id.background_bottom_reference;
      Space backgroundBottomReference = rootView.findViewById(id);
      if (backgroundBottomReference == null) {
        break missingId;
      }

      id = R.id.car_exam_card;
      CardView carExamCard = rootView.findViewById(id);
      if (carExamCard == null) {
        break missingId;
      }

      id = R.id.car_exam_type;
      TextView carExamType = rootView.findViewById(id);
      if (carExamType == null) {
        break missingId;
      }

      id = R.id.exam_choice_title;
      TextView examChoiceTitle = rootView.findViewById(id);
      if (examChoiceTitle == null) {
        break missingId;
      }

      id = R.id.motorbike_exam_card;
      CardView motorbikeExamCard = rootView.findViewById(id);
      if (motorbikeExamCard == null) {
        break missingId;
      }

      id = R.id.motorbike_exam_type;
      TextView motorbikeExamType = rootView.findViewById(id);
      if (motorbikeExamType == null) {
        break missingId;
      }

      return new IncludeExamChoiceBinding((ConstraintLayout) rootView, backgroundBottomReference,
          carExamCard, carExamType, examChoiceTitle, motorbikeExamCard, motorbikeExamType);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
