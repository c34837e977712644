/*
 * Binds the fragment_question_result_answer_text layout to typed fields: bind searches the given
 * root and its descendants for the scroll container and the progress bar, then keeps both with the
 * root, which it casts to FrameLayout. The inflate overloads only inflate the layout and delegate
 * to bind, so every instance has passed the same checks.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentQuestionResultAnswerTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView container;

  @NonNull
  public final ProgressBar loading;

  private FragmentQuestionResultAnswerTextBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView container, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.container = container;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionResultAnswerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionResultAnswerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_question_result_answer_text, parent, false);
    // Attachment happens here rather than in inflate so the inflated root is what gets bound; a
    // true flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionResultAnswerTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      ScrollView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      return new FragmentQuestionResultAnswerTextBinding((FrameLayout) rootView, container,
          loading);
    }
    // getResourceName gives the full package:type/entry form of the id left by the failed lookup,
    // for example a name ending in id/container when the scroll container was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
