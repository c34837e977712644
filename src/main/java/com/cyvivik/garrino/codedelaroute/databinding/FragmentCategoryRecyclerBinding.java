/*
 * Inflates the fragment_category_recycler layout, or wraps a view that is already inflated, and
 * exposes its FrameLayout root, a ProgressBar and a RecyclerView as final fields. Both inflate
 * overloads end in bind, which looks up each child by id. It either builds the holder or throws,
 * naming the first id it could not find.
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

public final class FragmentCategoryRecyclerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView recycler;

  private FragmentCategoryRecyclerBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loading, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.loading = loading;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false and handled by hand below, but parent is
    // still supplied so the root's layout params are generated for that container. Because parent
    // is dereferenced when attaching, it must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_category_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryRecyclerBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(R.id.loading);
      if (loading == null) {
        break missingId;
      }

      // This id comes from the com.garrino.data resources, not from this package's R.
      id = com.garrino.data.R.id.recycler;
      RecyclerView recycler = rootView.findViewById(com.garrino.data.R.id.recycler);
      if (recycler == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout. Any other view type fails here with
      // ClassCastException, after both children were found.
      return new FragmentCategoryRecyclerBinding((FrameLayout) rootView, loading, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
