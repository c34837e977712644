/*
 * Holds typed references into the live screen layout: a FrameLayout root, a ProgressBar loader and
 * a RecyclerView for the list. Either inflate overload builds the tree and passes it to bind. bind
 * finds both children by ID and builds the holder only when neither is missing, so callers can use
 * the fields without null checks.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * Fields are final and set once in the private constructor; bind is the only caller of that
 * constructor.
 */
public final class FragmentLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar liveLoader;

  @NonNull
  public final RecyclerView liveRecyclerView;

  private FragmentLiveBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar liveLoader,
      @NonNull RecyclerView liveRecyclerView) {
    this.rootView = rootView;
    this.liveLoader = liveLoader;
    this.liveRecyclerView = liveRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_* attributes on the layout's root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      // Needs a non-null parent here. Because attaching comes before bind, a bind failure leaves
      // the root already added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The loader is checked first, so if both views are absent, live_loader is the ID reported.
      id = R.id.live_loader;
      ProgressBar liveLoader = (ProgressBar) rootView.findViewById(id);
      if (liveLoader == null) {
        break missingId;
      }

      id = R.id.live_recycler_view;
      RecyclerView liveRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (liveRecyclerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, which throws ClassCastException for a root of any other
      // type.
      return new FragmentLiveBinding((FrameLayout) rootView, liveLoader, liveRecyclerView);
    }
    // The message carries the resource name of the ID that failed, in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
