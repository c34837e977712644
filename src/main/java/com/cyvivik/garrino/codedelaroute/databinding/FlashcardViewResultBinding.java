/*
 * Binds the flashcard_view_result layout, a LinearLayout holding a score text view and a try-again
 * button. Inflate creates the views, attaches them if asked, and passes the root to bind. Bind
 * finds the score first and then the button, and throws a NullPointerException naming whichever is
 * missing first.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FlashcardViewResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView flashCardScore;

  @NonNull
  public final Button flashCardTryAgainButton;

  private FlashcardViewResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView flashCardScore, @NonNull Button flashCardTryAgainButton) {
    this.rootView = rootView;
    this.flashCardScore = flashCardScore;
    this.flashCardTryAgainButton = flashCardTryAgainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardViewResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the result detached, so the caller must place getRoot() in its own hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardViewResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; the next lines apply the caller's
    // attach choice.
    View root = inflater.inflate(R.layout.flashcard_view_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardViewResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // If both children are missing, flashCardScore is reported because it is looked up first.
      id = R.id.flashCardScore;
      TextView flashCardScore = rootView.findViewById(id);
      if (flashCardScore == null) {
        break missingId;
      }

      id = R.id.flashCardTryAgainButton;
      Button flashCardTryAgainButton = rootView.findViewById(id);
      if (flashCardTryAgainButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FlashcardViewResultBinding((LinearLayout) rootView, flashCardScore,
          flashCardTryAgainButton);
    }
    // id holds either flashCardScore or flashCardTryAgainButton here, whichever lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
