/*
 * Gives typed access to the activity_flashcard_presentation layout: a LinearLayout root with a
 * TabLayout, a Toolbar and a ViewPager. The inflate overloads build the tree and hand its root to
 * bind. bind resolves the three children by ID and fails on the first one not found; it can also
 * wrap a tree inflated elsewhere.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class ActivityFlashcardPresentationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout flashcardTabLayout;

  @NonNull
  public final Toolbar flashcardToolbar;

  /**
   * The view carrying flashcard_viewPager must be an androidx ViewPager; otherwise the assignment
   * in bind throws ClassCastException instead of the missing-ID error.
   */
  @NonNull
  public final ViewPager flashcardViewPager;

  private ActivityFlashcardPresentationBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout flashcardTabLayout, @NonNull Toolbar flashcardToolbar,
      @NonNull ViewPager flashcardViewPager) {
    this.rootView = rootView;
    this.flashcardTabLayout = flashcardTabLayout;
    this.flashcardToolbar = flashcardToolbar;
    this.flashcardViewPager = flashcardViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashcardPresentationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashcardPresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attach is false so inflate returns the inflated root,
    // which is then added by hand. A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_flashcard_presentation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlashcardPresentationBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // A break leaves id at the failed lookup. If only flashcard_toolbar is missing, id is
    // R.id.flashcard_toolbar and the tab layout already found is discarded.
    missingId: {
      id = R.id.flashcard_tabLayout;
      TabLayout flashcardTabLayout = rootView.findViewById(id);
      if (flashcardTabLayout == null) {
        break missingId;
      }

      id = R.id.flashcard_toolbar;
      Toolbar flashcardToolbar = rootView.findViewById(id);
      if (flashcardToolbar == null) {
        break missingId;
      }

      id = R.id.flashcard_viewPager;
      ViewPager flashcardViewPager = rootView.findViewById(id);
      if (flashcardViewPager == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, matching getRoot's return type.
      return new ActivityFlashcardPresentationBinding((LinearLayout) rootView, flashcardTabLayout,
          flashcardToolbar, flashcardViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
