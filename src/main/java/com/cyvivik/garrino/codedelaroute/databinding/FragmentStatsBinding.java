/*
 * Binds the stats layout, whose NestedScrollView root is the only view it exposes; it has no child
 * fields and bind does no ID lookups.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentStatsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private FragmentStatsBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the root without attaching it. addView then attaches it only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatsBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check and the cast are the only validation. The cast throws
    // ClassCastException for a root that is not a NestedScrollView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentStatsBinding((NestedScrollView) rootView);
  }
}
