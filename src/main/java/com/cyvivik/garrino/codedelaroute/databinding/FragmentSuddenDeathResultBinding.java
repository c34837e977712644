/*
 * Binds the sudden death result layout: a CoordinatorLayout with an app bar, a collapsing toolbar
 * and a toolbar, a header container, a results frame, and text views for the previous record and
 * the result sentence and value. bind finds eight views in a fixed order, mixing IDs from the
 * app's R class and from com.garrino.data.R. The first view not found stops the sequence with a
 * NullPointerException naming it.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentSuddenDeathResultBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView previousRecord;

  @NonNull
  public final FrameLayout questionResultsContainer;

  @NonNull
  public final LinearLayout quizHeaderContainer;

  @NonNull
  public final TextView suddenDeathResultSentence;

  @NonNull
  public final TextView suddenDeathResultValue;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSuddenDeathResultBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView previousRecord, @NonNull FrameLayout questionResultsContainer,
      @NonNull LinearLayout quizHeaderContainer, @NonNull TextView suddenDeathResultSentence,
      @NonNull TextView suddenDeathResultValue, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.previousRecord = previousRecord;
    this.questionResultsContainer = questionResultsContainer;
    this.quizHeaderContainer = quizHeaderContainer;
    this.suddenDeathResultSentence = suddenDeathResultSentence;
    this.suddenDeathResultValue = suddenDeathResultValue;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuddenDeathResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuddenDeathResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because it is not asked to attach. A true
    // attachToParent then adds that root to parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_sudden_death_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuddenDeathResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The app bar ID comes from com.garrino.data.R, like the toolbar ID below, so the layout
      // must declare those IDs from that package. The other six use the app's own R.
      id = com.garrino.data.R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.previous_record;
      TextView previousRecord = rootView.findViewById(id);
      if (previousRecord == null) {
        break missingId;
      }

      id = R.id.question_results_container;
      FrameLayout questionResultsContainer = rootView.findViewById(id);
      if (questionResultsContainer == null) {
        break missingId;
      }

      id = R.id.quiz_header_container;
      LinearLayout quizHeaderContainer = rootView.findViewById(id);
      if (quizHeaderContainer == null) {
        break missingId;
      }

      id = R.id.sudden_death_result_sentence;
      TextView suddenDeathResultSentence = rootView.findViewById(id);
      if (suddenDeathResultSentence == null) {
        break missingId;
      }

      id = R.id.sudden_death_result_value;
      TextView suddenDeathResultValue = rootView.findViewById(id);
      if (suddenDeathResultValue == null) {
        break missingId;
      }

      // The toolbar is checked last, so a layout missing both the app bar and the toolbar reports
      // only the app bar ID.
      id = com.garrino.data.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after all eight lookups succeed. A root of
      // another type with every child present throws ClassCastException instead.
      return new FragmentSuddenDeathResultBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, previousRecord, questionResultsContainer, quizHeaderContainer,
          suddenDeathResultSentence, suddenDeathResultValue, toolbar);
    }
    // The resource name is looked up through the root view's Resources for whichever R class
    // supplied id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
