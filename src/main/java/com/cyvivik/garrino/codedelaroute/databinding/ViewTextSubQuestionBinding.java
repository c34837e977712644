/*
 * Binds a LinearLayout layout that holds one TextView for sub-question text. inflate creates and
 * optionally attaches the view, and bind finds the TextView by id, throwing with its resource name
 * when it is absent.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ViewTextSubQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textSubQuestion;

  private ViewTextSubQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textSubQuestion) {
    this.rootView = rootView;
    this.textSubQuestion = textSubQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextSubQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextSubQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root get layout params from it; attaching, if
    // asked, happens next and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_text_sub_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextSubQuestionBinding bind(@NonNull View rootView) {
    // id holds the required view that could not be found
    int id;
    missingId: {
      TextView textSubQuestion = rootView.findViewById(R.id.text_sub_question);
      if (textSubQuestion == null) {
        // Here id is set only on the failure path, which works because there is a single lookup
        // and this is the only break out of the block.
        id = R.id.text_sub_question;
        break missingId;
      }
      // The root is cast after the lookup succeeds, so a missing child is reported before a wrong
      // root type would throw ClassCastException.
      return new ViewTextSubQuestionBinding((LinearLayout) rootView, textSubQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
