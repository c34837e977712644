/*
 * Binds the activity_flash_card_quiz layout, whose root FrameLayout doubles as its only exposed
 * child, flashcardFragmentContainer. Inflation follows the usual path: inflate, optionally attach
 * to parent, then call bind.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ActivityFlashCardQuizBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flashcardFragmentContainer;

  private ActivityFlashCardQuizBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flashcardFragmentContainer) {
    this.rootView = rootView;
    this.flashcardFragmentContainer = flashcardFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashCardQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashCardQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_flash_card_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlashCardQuizBinding bind(@NonNull View rootView) {
    // Annotations are not enforced at runtime, so a null view is rejected here with a named
    // exception before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID lookup happens because the container is the root itself. Both fields point to the same
    // FrameLayout, and a root of any other type throws ClassCastException.
    FrameLayout flashcardFragmentContainer = (FrameLayout) rootView;

    return new ActivityFlashCardQuizBinding((FrameLayout) rootView, flashcardFragmentContainer);
  }
}
