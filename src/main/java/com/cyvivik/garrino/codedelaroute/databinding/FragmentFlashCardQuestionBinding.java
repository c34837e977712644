/*
 * Maps the fragment_flash_card_question layout onto twelve final view fields under a
 * ConstraintLayout root. They are a toolbar and app bar, two progress bars, a counter text, a card
 * with an image and a description, a reveal button, and two ImageViews named as answer buttons.
 * The inflate overloads build the tree and delegate to bind. bind checks every id in order and
 * stops at the first missing one to throw with its resource name; only if all are found does it
 * call the private constructor. No included layouts are involved, so every field is a plain view.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentFlashCardQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available without a cast. The layout may place
   * any view class at bottom_view.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final CardView flashCard;

  @NonNull
  public final TextView flashcardCounterTextView;

  @NonNull
  public final AppBarLayout flashcardQuestionAppbarLayout;

  @NonNull
  public final Toolbar flashcardQuestionToolbar;

  @NonNull
  public final ProgressBar flashcardQuizLoader;

  @NonNull
  public final ProgressBar flashcardQuizProgressBar;

  @NonNull
  public final Button flashcardRevealButton;

  /**
   * Declared as an ImageView, not a Button, despite the name. Clicks still work through the View
   * listener methods; wrongAnswerButton below is the same.
   */
  @NonNull
  public final ImageView rightAnswerButton;

  @NonNull
  public final TextView signDescription;

  @NonNull
  public final ImageView signImage;

  @NonNull
  public final ImageView wrongAnswerButton;

  /**
   * Only bind calls this, after all twelve lookups returned non-null, so the arguments need no
   * further checks.
   */
  private FragmentFlashCardQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomView, @NonNull CardView flashCard,
      @NonNull TextView flashcardCounterTextView,
      @NonNull AppBarLayout flashcardQuestionAppbarLayout,
      @NonNull Toolbar flashcardQuestionToolbar, @NonNull ProgressBar flashcardQuizLoader,
      @NonNull ProgressBar flashcardQuizProgressBar, @NonNull Button flashcardRevealButton,
      @NonNull ImageView rightAnswerButton, @NonNull TextView signDescription,
      @NonNull ImageView signImage, @NonNull ImageView wrongAnswerButton) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.flashCard = flashCard;
    this.flashcardCounterTextView = flashcardCounterTextView;
    this.flashcardQuestionAppbarLayout = flashcardQuestionAppbarLayout;
    this.flashcardQuestionToolbar = flashcardQuestionToolbar;
    this.flashcardQuizLoader = flashcardQuizLoader;
    this.flashcardQuizProgressBar = flashcardQuizProgressBar;
    this.flashcardRevealButton = flashcardRevealButton;
    this.rightAnswerButton = rightAnswerButton;
    this.signDescription = signDescription;
    this.signImage = signImage;
    this.wrongAnswerButton = wrongAnswerButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashCardQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashCardQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root. With true the inflater would return
    // parent, and bind would search and cast the parent instead.
    View root = inflater.inflate(R.layout.fragment_flash_card_question, parent, false);
    // Attaching is done here instead, which requires parent to be non-null whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order of the ids below and stop at the first miss. With both sign_image and
   * wrong_answer_button absent, only sign_image is reported.
   */
  @NonNull
  public static FragmentFlashCardQuestionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.bottom_view;
      View bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.flash_card;
      CardView flashCard = rootView.findViewById(id);
      if (flashCard == null) {
        break missingId;
      }

      id = R.id.flashcard_counter_text_view;
      TextView flashcardCounterTextView = rootView.findViewById(id);
      if (flashcardCounterTextView == null) {
        break missingId;
      }

      id = R.id.flashcard_question_appbar_layout;
      AppBarLayout flashcardQuestionAppbarLayout = rootView.findViewById(id);
      if (flashcardQuestionAppbarLayout == null) {
        break missingId;
      }

      id = R.id.flashcard_question_toolbar;
      Toolbar flashcardQuestionToolbar = rootView.findViewById(id);
      if (flashcardQuestionToolbar == null) {
        break missingId;
      }

      id = R.id.flashcard_quiz_loader;
      ProgressBar flashcardQuizLoader = rootView.findViewById(id);
      if (flashcardQuizLoader == null) {
        break missingId;
      }

      id = R.id.flashcard_quiz_progress_bar;
      ProgressBar flashcardQuizProgressBar = rootView.findViewById(id);
      if (flashcardQuizProgressBar == null) {
        break missingId;
      }

      id = R.id.flashcard_reveal_button;
      Button flashcardRevealButton = rootView.findViewById(id);
      if (flashcardRevealButton == null) {
        break missingId;
      }

      id = R.id.right_answer_button;
      ImageView rightAnswerButton = rootView.findViewById(id);
      if (rightAnswerButton == null) {
        break missingId;
      }

      id = R.id.sign_description;
      TextView signDescription = rootView.findViewById(id);
      if (signDescription == null) {
        break missingId;
      }

      id = R.id.sign_image;
      ImageView signImage = rootView.findViewById(id);
      if (signImage == null) {
        break missingId;
      }

      id = R.id.wrong_answer_button;
      ImageView wrongAnswerButton = rootView.findViewById(id);
      if (wrongAnswerButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. This cast is the only check on the root's type, and
      // it comes after all child lookups.
      return new FragmentFlashCardQuestionBinding((ConstraintLayout) rootView, bottomView,
          flashCard, flashcardCounterTextView, flashcardQuestionAppbarLayout,
          flashcardQuestionToolbar, flashcardQuizLoader, flashcardQuizProgressBar,
          flashcardRevealButton, rightAnswerButton, signDescription, signImage, wrongAnswerButton);
    }
    // Runs only after a break. getResourceName gives the full name, e.g. one ending in
    // id/flash_card, so the message shows which entry was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
