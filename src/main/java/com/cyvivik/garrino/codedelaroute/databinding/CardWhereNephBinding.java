/*
 * Binds the card_where_neph layout: a CardView root with one required ImageView, nephSample. The
 * inflate overloads pass the new tree to bind, which finds the image by id and throws, naming the
 * id, if it is missing. So nephSample is never null on an instance.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class CardWhereNephBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView nephSample;

  private CardWhereNephBinding(@NonNull CardView rootView, @NonNull ImageView nephSample) {
    this.rootView = rootView;
    this.nephSample = nephSample;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWhereNephBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWhereNephBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only lends layout params. addView below runs only when
    // attachToParent is true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.card_where_neph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWhereNephBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.nephSample;
      ImageView nephSample = rootView.findViewById(id);
      if (nephSample == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, after the image lookup has
      // already succeeded.
      return new CardWhereNephBinding((CardView) rootView, nephSample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
