package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * A view binding for {@link FrameLayout FrameLayout} views that may be referenced from other views.
 */
public final class ViewAnswerTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView answerSelectedState;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView textAnswer;

  private ViewAnswerTextBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView answerSelectedState, @NonNull View separator,
      @NonNull TextView textAnswer) {
    this.rootView = rootView;
    this.answerSelectedState = answerSelectedState;
    this.separator = separator;
    this.textAnswer = textAnswer;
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
  public static ViewAnswerTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the {@code parent}.
   */
  @NonNull
  public static ViewAnswerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout's root for bind. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_answer_text, parent, false);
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
  public static ViewAnswerTextBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order; the first missing view ends the block with its ID left in
    // id.
    missingId: {
      id = R.id.answer_selected_state;
      ImageView answerSelectedState = rootView.findViewById(id);
      if (answerSelectedState == null) {
        break missingId;
      }

      id = R.id.separator;
      // Typed as plain View, so a view of any class with this ID satisfies the lookup.
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.text_answer;
      TextView textAnswer = rootView.findViewById(id);
      if (textAnswer == null) {
        break missingId;
      }

      // All three views exist; a root that is not a FrameLayout throws ClassCastException.
      return new ViewAnswerTextBinding((FrameLayout) rootView, answerSelectedState, separator,
          textAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
