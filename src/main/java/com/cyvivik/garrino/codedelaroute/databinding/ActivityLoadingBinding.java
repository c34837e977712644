/*
 * Gives typed access to the activity_loading layout: a ScrollView root with an error text, a
 * loading LinearLayout and progress bar, a reload button and an included exam choice layout.
 * Inflation goes through bind, which finds each child by ID. The included layout is wrapped in its
 * own IncludeExamChoiceBinding, so this binding nests another one.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView errorText;

  /**
   * Holds a binding, not a view; the included layout's views are reached through this field's own
   * fields.
   */
  @NonNull
  public final IncludeExamChoiceBinding examChoiceLayout;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final Button reload;

  private ActivityLoadingBinding(@NonNull ScrollView rootView, @NonNull TextView errorText,
      @NonNull IncludeExamChoiceBinding examChoiceLayout, @NonNull LinearLayout loadingLayout,
      @NonNull ProgressBar loadingProgress, @NonNull Button reload) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.examChoiceLayout = examChoiceLayout;
    this.loadingLayout = loadingLayout;
    this.loadingProgress = loadingProgress;
    this.reload = reload;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only, and the root is attached separately so that inflate
    // returns it. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // error_text and loading_layout come from com.garrino.data.R. The remaining IDs come from
      // this module's R.
      id = com.garrino.data.R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.examChoiceLayout;
      // Looked up as a plain View because only its ID is checked here; typed access comes from the
      // nested bind that follows.
      View examChoiceLayout = rootView.findViewById(id);
      if (examChoiceLayout == null) {
        break missingId;
      }
      // The nested bind runs before loading_layout, loading_progress and reload are looked up.
      // Anything it throws propagates first, so this method's missing-ID message is not produced.
      IncludeExamChoiceBinding binding_examChoiceLayout = IncludeExamChoiceBinding.bind(examChoiceLayout);

      id = com.garrino.data.R.id.loading_layout;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.reload;
      Button reload = rootView.findViewById(id);
      if (reload == null) {
        break missingId;
      }

      // The nested binding, not the raw included view, is passed on, and the cast requires the
      // root to be a ScrollView.
      return new ActivityLoadingBinding((ScrollView) rootView, errorText, binding_examChoiceLayout,
          loadingLayout, loadingProgress, reload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
