/*
 * Holds the Toolbar and RecyclerView of fragment_flash_card_result for callers, under a
 * CoordinatorLayout root. Inflation passes the new root to bind. bind finds both children, throws
 * with the resource name of the first one missing, and otherwise calls the private constructor.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentFlashCardResultBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar flashCardResultToolbar;

  @NonNull
  public final RecyclerView flashcardResultRecyclerView;

  private FragmentFlashCardResultBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Toolbar flashCardResultToolbar,
      @NonNull RecyclerView flashcardResultRecyclerView) {
    this.rootView = rootView;
    this.flashCardResultToolbar = flashCardResultToolbar;
    this.flashcardResultRecyclerView = flashcardResultRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashCardResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashCardResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root bind expects. Attachment to
    // parent, if asked for, follows via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_flash_card_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashCardResultBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.flash_card_result_toolbar;
      Toolbar flashCardResultToolbar = rootView.findViewById(id);
      if (flashCardResultToolbar == null) {
        break missingId;
      }

      id = R.id.flashcard_result_recycler_view;
      RecyclerView flashcardResultRecyclerView = rootView.findViewById(id);
      if (flashcardResultRecyclerView == null) {
        break missingId;
      }

      // A root other than a CoordinatorLayout fails this cast with ClassCastException.
      return new FragmentFlashCardResultBinding((CoordinatorLayout) rootView,
          flashCardResultToolbar, flashcardResultRecyclerView);
    }
    // id holds the failed lookup: flash_card_result_toolbar if the toolbar is absent, else
    // flashcard_result_recycler_view. The two ids spell the prefix differently, and the layout has
    // to use exactly these forms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
