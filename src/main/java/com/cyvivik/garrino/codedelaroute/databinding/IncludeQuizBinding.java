/*
 * Binds the quiz screen shell under a CoordinatorLayout root. It holds a frame container, a
 * loading ProgressBar, a next-question floating action button, an info container, name and
 * position texts, and a quiz progress bar. The inflate overloads create the layout and pass its
 * root to bind. bind resolves the seven children by id and throws on the first absent one; it can
 * also wrap an already inflated view.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvivik.garrino.codedelaroute.R;

public final class IncludeQuizBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final FloatingActionButton nextQuestion;

  @NonNull
  public final LinearLayout quizInfoContainer;

  @NonNull
  public final TextView quizName;

  @NonNull
  public final TextView quizPosition;

  @NonNull
  public final ProgressBar quizProgress;

  private IncludeQuizBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ProgressBar loading,
      @NonNull FloatingActionButton nextQuestion, @NonNull LinearLayout quizInfoContainer,
      @NonNull TextView quizName, @NonNull TextView quizPosition,
      @NonNull ProgressBar quizProgress) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.loading = loading;
    this.nextQuestion = nextQuestion;
    this.quizInfoContainer = quizInfoContainer;
    this.quizName = quizName;
    this.quizPosition = quizPosition;
    this.quizProgress = quizProgress;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied, so a caller adding the view
    // later must supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the parent create layout params for the root, while the
    // addView below attaches it only when asked; attachToParent true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.include_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeQuizBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // id tracks the lookup in progress, from fragmentContainer to quiz_progress; if quiz_name is
    // the first absent view, the four earlier lookups succeeded and the message names quiz_name.
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.next_question;
      FloatingActionButton nextQuestion = rootView.findViewById(id);
      if (nextQuestion == null) {
        break missingId;
      }

      id = R.id.quiz_info_container;
      LinearLayout quizInfoContainer = rootView.findViewById(id);
      if (quizInfoContainer == null) {
        break missingId;
      }

      id = R.id.quiz_name;
      TextView quizName = rootView.findViewById(id);
      if (quizName == null) {
        break missingId;
      }

      id = R.id.quiz_position;
      TextView quizPosition = rootView.findViewById(id);
      if (quizPosition == null) {
        break missingId;
      }

      id = R.id.quiz_progress;
      ProgressBar quizProgress = rootView.findViewById(id);
      if (quizProgress == null) {
        break missingId;
      }

      return new IncludeQuizBinding((CoordinatorLayout) rootView, fragmentContainer, loading,
          nextQuestion, quizInfoContainer, quizName, quizPosition, quizProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
