/*
 * Binds the card_learn_more_neph layout: a CardView root holding one EasyVideoPlayer, found by the
 * id nephVideoAccess. Every path to an instance passes through bind, which throws with the id's
 * resource name if the player is missing.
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
import com.ravenfeld.easyvideoplayer.EasyVideoPlayer;

public final class CardLearnMoreNephBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * findViewById returns its generic type unchecked, so a view of another class under this id
   * fails with ClassCastException when it is assigned to this type.
   */
  @NonNull
  public final EasyVideoPlayer nephVideoAccess;

  private CardLearnMoreNephBinding(@NonNull CardView rootView,
      @NonNull EasyVideoPlayer nephVideoAccess) {
    this.rootView = rootView;
    this.nephVideoAccess = nephVideoAccess;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLearnMoreNephBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLearnMoreNephBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the root is added to parent only when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.card_learn_more_neph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLearnMoreNephBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.nephVideoAccess;
      EasyVideoPlayer nephVideoAccess = rootView.findViewById(id);
      if (nephVideoAccess == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView.
      return new CardLearnMoreNephBinding((CardView) rootView, nephVideoAccess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
