/*
 * Binds a no-internet layout whose root LinearLayout doubles as layoutNoInternet and contains a
 * reload button. bind needs only one lookup, so it checks reload directly and does not track an id
 * through a labeled block.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class IncludeNotNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutNoInternet;

  @NonNull
  public final Button reload;

  private IncludeNotNetworkBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutNoInternet, @NonNull Button reload) {
    this.rootView = rootView;
    this.layoutNoInternet = layoutNoInternet;
    this.reload = reload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeNotNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeNotNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.include_not_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeNotNetworkBinding bind(@NonNull View rootView) {
    // The root is cast, not searched for by id, so layoutNoInternet and getRoot return the same
    // view; a root of another class throws a ClassCastException here.
    LinearLayout layoutNoInternet = (LinearLayout) rootView;

    Button reload = rootView.findViewById(R.id.reload);
    if (reload == null) {
      // The message carries the full resource name of the reload id.
      String missingId = rootView.getResources().getResourceName(R.id.reload);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new IncludeNotNetworkBinding((LinearLayout) rootView, layoutNoInternet, reload);
  }
}
