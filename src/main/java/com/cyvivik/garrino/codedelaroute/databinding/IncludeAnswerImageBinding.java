/*
 * Binds the include_answer_image layout: a CardView root holding four ImageAnswerView answers, two
 * LinearLayout containers, an error text, and the question and sub-question texts. Both inflate
 * overloads build the tree without attaching it, optionally add it to the parent, and then call
 * bind. bind walks nine ids in a fixed order inside a labelled block. The first lookup that
 * returns null breaks out, and the id left in the variable is turned into a resource name for the
 * NullPointerException message. If every view is found, the holder is built from the root cast to
 * CardView.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garrino.cdr.presentation.ui.view.answer.ImageAnswerView;
import com.cyvivik.garrino.codedelaroute.R;

public final class IncludeAnswerImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageAnswerView answerA;

  @NonNull
  public final ImageAnswerView answerB;

  @NonNull
  public final ImageAnswerView answerC;

  @NonNull
  public final ImageAnswerView answerD;

  @NonNull
  public final LinearLayout containerImages;

  @NonNull
  public final LinearLayout contentQuestion;

  @NonNull
  public final TextView mediaError;

  @NonNull
  public final TextView textQuestion;

  @NonNull
  public final TextView textSubQuestion;

  /**
   * Only bind calls this constructor, and only after every argument has been checked for null.
   */
  private IncludeAnswerImageBinding(@NonNull CardView rootView, @NonNull ImageAnswerView answerA,
      @NonNull ImageAnswerView answerB, @NonNull ImageAnswerView answerC,
      @NonNull ImageAnswerView answerD, @NonNull LinearLayout containerImages,
      @NonNull LinearLayout contentQuestion, @NonNull TextView mediaError,
      @NonNull TextView textQuestion, @NonNull TextView textSubQuestion) {
    this.rootView = rootView;
    this.answerA = answerA;
    this.answerB = answerB;
    this.answerC = answerC;
    this.answerD = answerD;
    this.containerImages = containerImages;
    this.contentQuestion = contentQuestion;
    this.mediaError = mediaError;
    this.textQuestion = textQuestion;
    this.textSubQuestion = textSubQuestion;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAnswerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAnswerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_answer_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAnswerImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The four answers must be ImageAnswerView instances. findViewById's generic result is
      // assigned without an explicit cast, so a view of another type fails here with
      // ClassCastException.
      id = R.id.answer_A;
      ImageAnswerView answerA = rootView.findViewById(id);
      if (answerA == null) {
        break missingId;
      }

      id = R.id.answer_B;
      ImageAnswerView answerB = rootView.findViewById(id);
      if (answerB == null) {
        break missingId;
      }

      id = R.id.answer_C;
      ImageAnswerView answerC = rootView.findViewById(id);
      if (answerC == null) {
        break missingId;
      }

      id = R.id.answer_D;
      ImageAnswerView answerD = rootView.findViewById(id);
      if (answerD == null) {
        break missingId;
      }

      id = R.id.container_images;
      LinearLayout containerImages = rootView.findViewById(id);
      if (containerImages == null) {
        break missingId;
      }

      id = R.id.contentQuestion;
      LinearLayout contentQuestion = rootView.findViewById(id);
      if (contentQuestion == null) {
        break missingId;
      }

      id = R.id.media_error;
      TextView mediaError = rootView.findViewById(id);
      if (mediaError == null) {
        break missingId;
      }

      // A missing text_question at this point means the seven earlier lookups all succeeded. Only
      // the first missing id is ever reported, so adding that view may then expose a later missing
      // one.
      id = R.id.text_question;
      TextView textQuestion = rootView.findViewById(id);
      if (textQuestion == null) {
        break missingId;
      }

      id = R.id.text_sub_question;
      TextView textSubQuestion = rootView.findViewById(id);
      if (textSubQuestion == null) {
        break missingId;
      }

      // The root cast happens only after all children resolve, so a wrong root type is reported
      // after the missing-view checks, not before them.
      return new IncludeAnswerImageBinding((CardView) rootView, answerA, answerB, answerC, answerD,
          containerImages, contentQuestion, mediaError, textQuestion, textSubQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
