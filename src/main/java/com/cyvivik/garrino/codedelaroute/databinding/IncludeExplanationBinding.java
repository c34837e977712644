/*
 * Binds the explanation card layout, whose root is itself the card, to a title, a content text and
 * an image. The inflate overloads create the layout and pass the root to bind. bind does the id
 * lookups and throws if any of the three children is missing, and it works the same on an already
 * inflated view.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class IncludeExplanationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView explanation;

  @NonNull
  public final TextView explanationContent;

  @NonNull
  public final ImageView explanationImage;

  @NonNull
  public final TextView explanationTitle;

  private IncludeExplanationBinding(@NonNull CardView rootView, @NonNull CardView explanation,
      @NonNull TextView explanationContent, @NonNull ImageView explanationImage,
      @NonNull TextView explanationTitle) {
    this.rootView = rootView;
    this.explanation = explanation;
    this.explanationContent = explanationContent;
    this.explanationImage = explanationImage;
    this.explanationTitle = explanationTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it after
    // inflation.
    View root = inflater.inflate(R.layout.include_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeExplanationBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    missingId: {
      // The root is not looked up by id: it is cast to CardView and stored both as the root and as
      // the explanation field, so both name the same view, and a root of another class fails here
      // with a ClassCastException.
      CardView explanation = (CardView) rootView;

      id = R.id.explanation_content;
      TextView explanationContent = rootView.findViewById(id);
      if (explanationContent == null) {
        break missingId;
      }

      id = R.id.explanation_image;
      ImageView explanationImage = rootView.findViewById(id);
      if (explanationImage == null) {
        break missingId;
      }

      id = R.id.explanation_title;
      TextView explanationTitle = rootView.findViewById(id);
      if (explanationTitle == null) {
        break missingId;
      }

      return new IncludeExplanationBinding((CardView) rootView, explanation, explanationContent,
          explanationImage, explanationTitle);
    }
    // Reached only through a break, with id holding the first missing child in the order content,
    // image, title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
