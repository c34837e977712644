/*
 * Binds the card_what_neph layout, a CardView root with no child views referenced by this class,
 * so bind only checks for null and casts the root.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class CardWhatNephBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private CardWhatNephBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWhatNephBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWhatNephBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params unless attachToParent is true.
    View root = inflater.inflate(R.layout.card_what_neph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWhatNephBinding bind(@NonNull View rootView) {
    // Stops a null root here, since casting null would succeed and the constructor would store it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a CardView.
    return new CardWhatNephBinding((CardView) rootView);
  }
}
