/*
 * Binds a result layout whose LinearLayout root also serves as the quiz header container, and
 * gives typed access to an ArcProgressView and two TextViews inside it. inflate creates the views
 * and delegates to bind. bind looks up each child in a fixed order and fails with the resource
 * name of the first one it cannot find.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrino.cdr.presentation.ui.view.ArcProgressView;
import com.cyvivik.garrino.codedelaroute.R;

public final class ViewResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout quizHeaderContainer;

  @NonNull
  public final FrameLayout quizResultContainer;

  @NonNull
  public final ArcProgressView resultProgress;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView resultValue;

  private ViewResultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout quizHeaderContainer, @NonNull FrameLayout quizResultContainer,
      @NonNull ArcProgressView resultProgress, @NonNull TextView resultText,
      @NonNull TextView resultValue) {
    this.rootView = rootView;
    this.quizHeaderContainer = quizHeaderContainer;
    this.quizResultContainer = quizResultContainer;
    this.resultProgress = resultProgress;
    this.resultText = resultText;
    this.resultValue = resultValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewResultBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Each lookup records its id first, so a break leaves id naming the view that was missing; if
    // result_progress and result_text are both absent, the exception names result_progress because
    // the search stops there.
    missingId: {
      // The header container is the root cast rather than looked up, so it can never be reported
      // missing; a root that is not a LinearLayout throws ClassCastException instead.
      LinearLayout quizHeaderContainer = (LinearLayout) rootView;

      id = R.id.quiz_result_container;
      // findViewById checks the root and all its descendants and returns null when nothing
      // matches; a match of another type throws ClassCastException at this assignment rather than
      // reaching the null check.
      FrameLayout quizResultContainer = rootView.findViewById(R.id.quiz_result_container);
      if (quizResultContainer == null) {
        break missingId;
      }

      id = R.id.result_progress;
      ArcProgressView resultProgress = rootView.findViewById(R.id.result_progress);
      if (resultProgress == null) {
        break missingId;
      }

      id = R.id.result_text;
      TextView resultText = rootView.findViewById(R.id.result_text);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.result_value;
      TextView resultValue = rootView.findViewById(R.id.result_value);
      if (resultValue == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new ViewResultBinding((LinearLayout) rootView, quizHeaderContainer, quizResultContainer,
          resultProgress, resultText, resultValue);
    }
    // getResourceName gives the full package:type/entry name, which is what the message shows
    // instead of the bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
