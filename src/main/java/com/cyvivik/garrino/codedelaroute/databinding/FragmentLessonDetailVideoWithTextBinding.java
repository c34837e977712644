/*
 * Holds typed references into the video-with-text lesson layout: a FrameLayout root, a premium
 * button, a content FrameLayout, a premium LinearLayout, an ObservableWebView, a ProgressBar, a
 * floating quiz button and a FrameLayout video container. Both inflate overloads create the view
 * tree and hand it to bind. bind resolves the seven children by ID, in field order, before the
 * private constructor stores them, so a returned holder has no null fields.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrino.cdr.presentation.ui.view.ObservableWebView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentLessonDetailVideoWithTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button becamePremium;

  @NonNull
  public final FrameLayout contentLesson;

  @NonNull
  public final LinearLayout contentPremium;

  @NonNull
  public final ObservableWebView contentText;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final FloatingActionButton subtopicQuizLink;

  /**
   * videoContainer is looked up last, so it is only reported missing when every other view was
   * found.
   */
  @NonNull
  public final FrameLayout videoContainer;

  private FragmentLessonDetailVideoWithTextBinding(@NonNull FrameLayout rootView,
      @NonNull Button becamePremium, @NonNull FrameLayout contentLesson,
      @NonNull LinearLayout contentPremium, @NonNull ObservableWebView contentText,
      @NonNull ProgressBar loading, @NonNull FloatingActionButton subtopicQuizLink,
      @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.becamePremium = becamePremium;
    this.contentLesson = contentLesson;
    this.contentPremium = contentPremium;
    this.contentText = contentText;
    this.loading = loading;
    this.subtopicQuizLink = subtopicQuizLink;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLessonDetailVideoWithTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent drops the root's layout_* attributes, since no parent is there to
    // build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLessonDetailVideoWithTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params are made for the root. Actual attaching is
    // left to the next step.
    View root = inflater.inflate(R.layout.fragment_lesson_detail_video_with_text, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent. The root is attached before bind, so a
      // missing view still leaves it in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLessonDetailVideoWithTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in the order below, and the first null jumps past the return. For example, if
    // contentText and videoContainer are both absent, the message names contentText.
    missingId: {
      id = R.id.became_premium;
      Button becamePremium = (Button) rootView.findViewById(id);
      if (becamePremium == null) {
        break missingId;
      }

      id = R.id.content_lesson;
      FrameLayout contentLesson = (FrameLayout) rootView.findViewById(id);
      if (contentLesson == null) {
        break missingId;
      }

      id = R.id.content_premium;
      LinearLayout contentPremium = (LinearLayout) rootView.findViewById(id);
      if (contentPremium == null) {
        break missingId;
      }

      id = R.id.contentText;
      // The cast expects an ObservableWebView at this ID; a plain view of another class there
      // throws ClassCastException.
      ObservableWebView contentText = (ObservableWebView) rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.subtopic_quiz_link;
      FloatingActionButton subtopicQuizLink = (FloatingActionButton) rootView.findViewById(id);
      if (subtopicQuizLink == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = (FrameLayout) rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // Casting the root to FrameLayout fails with ClassCastException if bind is given a root of
      // another type.
      return new FragmentLessonDetailVideoWithTextBinding((FrameLayout) rootView, becamePremium,
          contentLesson, contentPremium, contentText, loading, subtopicQuizLink, videoContainer);
    }
    // getResourceName builds a package:id/name string for the ID that failed. An ID unknown to the
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
