/*
 * Holds typed references into the flashcard presentation layout: a ScrollView root and a start
 * button. Both inflate overloads build the view tree and pass it to bind. bind finds the required
 * child by ID and only then calls the private constructor, so a holder it returns never has a null
 * field.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * Immutable holder: each field is final and is set once by the private constructor, which only
 * bind calls.
 */
public final class FragmentFlashcardPresentationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button startFlashcardButton;

  private FragmentFlashcardPresentationBinding(@NonNull ScrollView rootView,
      @NonNull Button startFlashcardButton) {
    this.rootView = rootView;
    this.startFlashcardButton = startFlashcardButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashcardPresentationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent to build layout params from, so layout_* attributes
    // on the layout's root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashcardPresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root get layout params from that
    // parent, and leaves attaching to the step below.
    View root = inflater.inflate(R.layout.fragment_flashcard_presentation, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent. The root is added before bind runs, so if
      // bind throws, the root stays attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashcardPresentationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.startFlashcardButton;
      Button startFlashcardButton = (Button) rootView.findViewById(id);
      if (startFlashcardButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; any other root type throws
      // ClassCastException here.
      return new FragmentFlashcardPresentationBinding((ScrollView) rootView, startFlashcardButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
