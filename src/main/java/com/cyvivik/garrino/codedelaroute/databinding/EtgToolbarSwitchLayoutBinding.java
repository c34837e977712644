/*
 * Binds the switch in the etg_toolbar_switch_layout layout under a RelativeLayout root. Inflate
 * creates the views, adds them to a parent if asked, and passes the root to bind. Bind looks up
 * switchToolbar by id and throws a NullPointerException naming that id if it is not found.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class EtgToolbarSwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat switchToolbar;

  private EtgToolbarSwitchLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat switchToolbar) {
    this.rootView = rootView;
    this.switchToolbar = switchToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EtgToolbarSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached view, so adding getRoot() to the toolbar or another container is left
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EtgToolbarSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation, so the returned View is always this layout's root, which
    // is what bind expects.
    View root = inflater.inflate(R.layout.etg_toolbar_switch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EtgToolbarSwitchLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // findViewById searches the root and its descendants, so the switch may sit at any depth
      // under the RelativeLayout.
      id = R.id.switchToolbar;
      SwitchCompat switchToolbar = rootView.findViewById(id);
      if (switchToolbar == null) {
        break missingId;
      }

      // A root of any other type than RelativeLayout makes this cast throw ClassCastException.
      return new EtgToolbarSwitchLayoutBinding((RelativeLayout) rootView, switchToolbar);
    }
    // Reports the failed id by its resource name, so the message reads like "…:id/switchToolbar"
    // rather than showing the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
