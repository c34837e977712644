/*
 * Binds the include_answer_text layout: a CardView root with four TextAnswerView answers, a
 * question container, an image, an error text, the question text, a video FrameLayout and two
 * nested sub-question blocks. inflate builds the tree and passes the root to bind, which resolves
 * the children by id in a fixed order. The two sub-question entries are stored as
 * ViewTextSubQuestionBinding holders rather than as views. Each holder is built from its found
 * view by that class's own bind before the next lookup runs. A null lookup breaks out of the
 * labelled block, and the last assigned id names the missing view in the thrown
 * NullPointerException.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garrino.cdr.presentation.ui.view.answer.TextAnswerView;
import com.cyvivik.garrino.codedelaroute.R;

public final class IncludeAnswerTextBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextAnswerView answerA;

  @NonNull
  public final TextAnswerView answerB;

  @NonNull
  public final TextAnswerView answerC;

  @NonNull
  public final TextAnswerView answerD;

  @NonNull
  public final LinearLayout contentQuestion;

  @NonNull
  public final ImageView imageQuestion;

  @NonNull
  public final TextView mediaError;

  @NonNull
  public final TextView textQuestion;

  /**
   * Holds a nested binding rather than a view, so callers go through this nested holder instead of
   * a direct view reference.
   */
  @NonNull
  public final ViewTextSubQuestionBinding textSubQuestion1;

  @NonNull
  public final ViewTextSubQuestionBinding textSubQuestion2;

  @NonNull
  public final FrameLayout videoQuestion;

  private IncludeAnswerTextBinding(@NonNull CardView rootView, @NonNull TextAnswerView answerA,
      @NonNull TextAnswerView answerB, @NonNull TextAnswerView answerC,
      @NonNull TextAnswerView answerD, @NonNull LinearLayout contentQuestion,
      @NonNull ImageView imageQuestion, @NonNull TextView mediaError,
      @NonNull TextView textQuestion, @NonNull ViewTextSubQuestionBinding textSubQuestion1,
      @NonNull ViewTextSubQuestionBinding textSubQuestion2, @NonNull FrameLayout videoQuestion) {
    this.rootView = rootView;
    this.answerA = answerA;
    this.answerB = answerB;
    this.answerC = answerC;
    this.answerD = answerD;
    this.contentQuestion = contentQuestion;
    this.imageQuestion = imageQuestion;
    this.mediaError = mediaError;
    this.textQuestion = textQuestion;
    this.textSubQuestion1 = textSubQuestion1;
    this.textSubQuestion2 = textSubQuestion2;
    this.videoQuestion = videoQuestion;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAnswerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAnswerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root, which bind needs. When
    // attachToParent is true, that root is then added to parent, which must not be null in that
    // case.
    View root = inflater.inflate(R.layout.include_answer_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAnswerTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.answer_A;
      TextAnswerView answerA = rootView.findViewById(id);
      if (answerA == null) {
        break missingId;
      }

      id = R.id.answer_B;
      TextAnswerView answerB = rootView.findViewById(id);
      if (answerB == null) {
        break missingId;
      }

      id = R.id.answer_C;
      TextAnswerView answerC = rootView.findViewById(id);
      if (answerC == null) {
        break missingId;
      }

      id = R.id.answer_D;
      TextAnswerView answerD = rootView.findViewById(id);
      if (answerD == null) {
        break missingId;
      }

      id = R.id.contentQuestion;
      LinearLayout contentQuestion = rootView.findViewById(id);
      if (contentQuestion == null) {
        break missingId;
      }

      id = R.id.image_question;
      ImageView imageQuestion = rootView.findViewById(id);
      if (imageQuestion == null) {
        break missingId;
      }

      id = R.id.media_error;
      TextView mediaError = rootView.findViewById(id);
      if (mediaError == null) {
        break missingId;
      }

      id = R.id.text_question;
      TextView textQuestion = rootView.findViewById(id);
      if (textQuestion == null) {
        break missingId;
      }

      id = R.id.text_sub_question_1;
      // Looked up as a plain View, since only the nested binding needs its type. A null result
      // breaks out before the nested bind is attempted.
      View textSubQuestion1 = rootView.findViewById(id);
      if (textSubQuestion1 == null) {
        break missingId;
      }
      // Built right after its lookup, so a problem inside the first sub-question block surfaces
      // before text_sub_question_2 or video_question are checked.
      ViewTextSubQuestionBinding binding_textSubQuestion1 = ViewTextSubQuestionBinding.bind(textSubQuestion1);

      id = R.id.text_sub_question_2;
      View textSubQuestion2 = rootView.findViewById(id);
      if (textSubQuestion2 == null) {
        break missingId;
      }
      ViewTextSubQuestionBinding binding_textSubQuestion2 = ViewTextSubQuestionBinding.bind(textSubQuestion2);

      // This is the last lookup. Reaching the constructor below requires all eleven lookups to
      // have returned views.
      id = R.id.video_question;
      FrameLayout videoQuestion = rootView.findViewById(id);
      if (videoQuestion == null) {
        break missingId;
      }

      return new IncludeAnswerTextBinding((CardView) rootView, answerA, answerB, answerC, answerD,
          contentQuestion, imageQuestion, mediaError, textQuestion, binding_textSubQuestion1,
          binding_textSubQuestion2, videoQuestion);
    }
    // Runs only after a break. For example, id holds R.id.video_question if only the video frame
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
