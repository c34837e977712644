/*
 * Wraps a layout whose root is a single TextView with no child views to look up. The binding only
 * offers getRoot() typed as TextView. Both inflate overloads inflate that layout and pass the
 * result to bind.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemAboutPartnerTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemAboutPartnerTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutPartnerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutPartnerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only supplies layout params. When it is true, parent
    // must be non-null for the addView call.
    View root = inflater.inflate(R.layout.item_about_partner_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutPartnerTitleBinding bind(@NonNull View rootView) {
    // No findViewById call runs here to fail on null, and casting null to TextView succeeds.
    // Without this check, a null root would yield a binding whose getRoot() returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemAboutPartnerTitleBinding((TextView) rootView);
  }
}
