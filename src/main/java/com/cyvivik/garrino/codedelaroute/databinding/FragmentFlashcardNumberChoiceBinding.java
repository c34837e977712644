/*
 * Exposes five controls of fragment_flashcard_number_choice as final fields under a LinearLayout
 * root: a Toolbar, a SwitchCompat with its own LinearLayout, a NumberPicker and a start button.
 * Callers inflate through either overload, which passes the fresh root to bind. bind looks the ids
 * up in order, throws naming the first missing one, and otherwise builds the binding through the
 * private constructor. The class reads no values from the controls; it only holds the references.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentFlashcardNumberChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar flashcardNumberChoiceToolbar;

  @NonNull
  public final SwitchCompat learnedSignsSwitch;

  @NonNull
  public final LinearLayout learnedSignsSwitchLayout;

  /**
   * Only the view reference is kept. bind sets no minimum, maximum or value on the picker, so its
   * range is whatever the layout or the caller gives it.
   */
  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final Button startFlashcardQuizButton;

  private FragmentFlashcardNumberChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar flashcardNumberChoiceToolbar, @NonNull SwitchCompat learnedSignsSwitch,
      @NonNull LinearLayout learnedSignsSwitchLayout, @NonNull NumberPicker numberPicker,
      @NonNull Button startFlashcardQuizButton) {
    this.rootView = rootView;
    this.flashcardNumberChoiceToolbar = flashcardNumberChoiceToolbar;
    this.learnedSignsSwitch = learnedSignsSwitch;
    this.learnedSignsSwitchLayout = learnedSignsSwitchLayout;
    this.numberPicker = numberPicker;
    this.startFlashcardQuizButton = startFlashcardQuizButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashcardNumberChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned detached, with no layout parameters derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashcardNumberChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the return value the layout root. Attaching, when requested, happens on the
    // next lines and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_flashcard_number_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashcardNumberChoiceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.flashcard_number_choice_toolbar;
      Toolbar flashcardNumberChoiceToolbar = rootView.findViewById(id);
      if (flashcardNumberChoiceToolbar == null) {
        break missingId;
      }

      id = R.id.learned_signs_switch;
      SwitchCompat learnedSignsSwitch = rootView.findViewById(id);
      if (learnedSignsSwitch == null) {
        break missingId;
      }

      id = R.id.learned_signs_switch_layout;
      LinearLayout learnedSignsSwitchLayout = rootView.findViewById(id);
      if (learnedSignsSwitchLayout == null) {
        break missingId;
      }

      id = R.id.number_picker;
      NumberPicker numberPicker = rootView.findViewById(id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.start_flashcard_quiz_button;
      Button startFlashcardQuizButton = rootView.findViewById(id);
      if (startFlashcardQuizButton == null) {
        break missingId;
      }

      // Cast to LinearLayout, the type getRoot declares. A different root element in the layout
      // throws ClassCastException here.
      return new FragmentFlashcardNumberChoiceBinding((LinearLayout) rootView,
          flashcardNumberChoiceToolbar, learnedSignsSwitch, learnedSignsSwitchLayout, numberPicker,
          startFlashcardQuizButton);
    }
    // Reached by a break with id still set, e.g. R.id.number_picker when the picker is missing
    // from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
