/*
 * Binds the card_how_neph layout, a CardView root with one required Button whose id is askNeph.
 * Both inflate overloads hand the new view tree to bind, which looks the button up and throws if
 * it is absent, so askNeph is never null on an instance.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class CardHowNephBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button askNeph;

  private CardHowNephBinding(@NonNull CardView rootView, @NonNull Button askNeph) {
    this.rootView = rootView;
    this.askNeph = askNeph;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardHowNephBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardHowNephBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attaching is a separate step, taken
    // only when attachToParent is true, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.card_how_neph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardHowNephBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.askNeph;
      Button askNeph = rootView.findViewById(id);
      if (askNeph == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView, even though the button lookup has
      // already succeeded.
      return new CardHowNephBinding((CardView) rootView, askNeph);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
