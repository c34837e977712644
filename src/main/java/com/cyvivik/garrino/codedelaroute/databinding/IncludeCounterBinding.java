/*
 * Binds the include_counter layout, whose LinearLayout root is exposed both through getRoot and as
 * the counter field, alongside the counterText view. inflate passes the new root to bind, which
 * casts it and looks up the single counter_text child.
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

public final class IncludeCounterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout counter;

  @NonNull
  public final TextView counterText;

  private IncludeCounterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout counter,
      @NonNull TextView counterText) {
    this.rootView = rootView;
    this.counter = counter;
    this.counterText = counterText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCounterBinding bind(@NonNull View rootView) {
    // The root is cast before the lookup, so a root that is not a LinearLayout fails with
    // ClassCastException instead of the missing-view message.
    LinearLayout counter = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.counter_text;
      TextView counterText = rootView.findViewById(id);
      if (counterText == null) {
        break missingId;
      }

      return new IncludeCounterBinding((LinearLayout) rootView, counter, counterText);
    }
    // Reached only when counter_text is absent, since that is the one id tried; its full resource
    // name is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
