/*
 * Holds typed references into the text lesson layout: a FrameLayout root, a premium button, a
 * content FrameLayout, a premium LinearLayout, an ObservableWebView for the text, a ProgressBar
 * and a floating quiz button. Inflation creates the tree, and bind resolves all six children by ID
 * before the private constructor stores them. Every field of a returned holder therefore refers to
 * a view that was found.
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

/**
 * Fields are final and public, so callers read views straight off the holder. Only bind can create
 * one.
 */
public final class FragmentLessonDetailTextBinding implements ViewBinding {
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

  private FragmentLessonDetailTextBinding(@NonNull FrameLayout rootView,
      @NonNull Button becamePremium, @NonNull FrameLayout contentLesson,
      @NonNull LinearLayout contentPremium, @NonNull ObservableWebView contentText,
      @NonNull ProgressBar loading, @NonNull FloatingActionButton subtopicQuizLink) {
    this.rootView = rootView;
    this.becamePremium = becamePremium;
    this.contentLesson = contentLesson;
    this.contentPremium = contentPremium;
    this.contentText = contentText;
    this.loading = loading;
    this.subtopicQuizLink = subtopicQuizLink;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLessonDetailTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no parent to build params from and are
    // ignored. Use the three-argument form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLessonDetailTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lesson_detail_text, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here. Attaching happens
      // before bind, so a bind failure leaves the root in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLessonDetailTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in field order, so when several views are missing, the earliest one is reported.
    // For example, if loading and subtopic_quiz_link are both absent, the message names loading.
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
      // Each cast trusts the view class at that ID; a view of another class there throws
      // ClassCastException before the null check is reached.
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

      // The root is cast to FrameLayout; a root of another type fails here after all six lookups
      // have passed.
      return new FragmentLessonDetailTextBinding((FrameLayout) rootView, becamePremium,
          contentLesson, contentPremium, contentText, loading, subtopicQuizLink);
    }
    // getResourceName turns the int ID into a readable package:id/name string for the message. It
    // throws Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
