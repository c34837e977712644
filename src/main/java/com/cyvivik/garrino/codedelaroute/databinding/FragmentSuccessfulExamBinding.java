/*
 * Binds the successful exam layout, a FrameLayout root that holds a share-score button and an exam
 * note text view. inflate builds the tree and calls bind, which finds both views and fails on the
 * first one absent.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentSuccessfulExamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnShareScore;

  @NonNull
  public final TextView examNote;

  private FragmentSuccessfulExamBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnShareScore, @NonNull TextView examNote) {
    this.rootView = rootView;
    this.btnShareScore = btnShareScore;
    this.examNote = examNote;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessfulExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessfulExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes the call return the layout root instead of parent. A
    // true attachToParent therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_successful_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessfulExamBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the return and reaches the throw with id set to the
    // view that was not found. If btn_share_score is absent, exam_note is never searched.
    missingId: {
      id = R.id.btn_share_score;
      Button btnShareScore = rootView.findViewById(id);
      if (btnShareScore == null) {
        break missingId;
      }

      id = R.id.exam_note;
      TextView examNote = rootView.findViewById(id);
      if (examNote == null) {
        break missingId;
      }

      return new FragmentSuccessfulExamBinding((FrameLayout) rootView, btnShareScore, examNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
