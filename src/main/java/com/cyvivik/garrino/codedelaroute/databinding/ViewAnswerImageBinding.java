package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * A view binding for {@link android.widget.FrameLayout FrameLayout} views that may be referenced from other views.
 */
public final class ViewAnswerImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView answerSelectedState;

  @NonNull
  public final ImageView imageAnswer;

  private ViewAnswerImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView answerSelectedState, @NonNull ImageView imageAnswer) {
    this.rootView = rootView;
    this.answerSelectedState = answerSelectedState;
    this.imageAnswer = imageAnswer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   */
  @NonNull
  public static ViewAnswerImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the {@code parent}.
   */
  @NonNull
  public static ViewAnswerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout's root instead of the parent. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_answer_image, parent, false);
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
  public static ViewAnswerImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so after a break id names the first view that was missing.
    missingId: {
      id = R.id.answer_selected_state;
      ImageView answerSelectedState = rootView.findViewById(id);
      if (answerSelectedState == null) {
        break missingId;
      }

      id = R.id.image_answer;
      ImageView imageAnswer = rootView.findViewById(id);
      if (imageAnswer == null) {
        break missingId;
      }

      // Both views were found; the cast throws ClassCastException if the root is not a
      // FrameLayout.
      return new ViewAnswerImageBinding((FrameLayout) rootView, answerSelectedState, imageAnswer);
    }
    // Reached only through a break, so id always holds a looked-up ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
