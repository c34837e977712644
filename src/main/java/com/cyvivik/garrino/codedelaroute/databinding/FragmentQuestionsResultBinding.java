/*
 * Binds the fragment_questions_result layout, a FrameLayout holding a progress bar and a
 * RecyclerView. inflate builds the tree and passes the root to bind, which finds both views, the
 * RecyclerView through an id from com.garrino.data, and stores them; a missing one raises a
 * NullPointerException naming it, so callers never see null fields.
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

public final class FragmentQuestionsResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView recycler;

  private FragmentQuestionsResultBinding(@NonNull FrameLayout rootView,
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
  public static FragmentQuestionsResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given LayoutParams from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionsResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the result is the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_questions_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionsResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run loading first, then recycler; if both are absent the message names only loading,
    // since the first break ends the search.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // The recycler id is taken from com.garrino.data resources, so the layout must use that
      // id.
      id = com.garrino.data.R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // Requires a FrameLayout root; another type throws ClassCastException.
      return new FragmentQuestionsResultBinding((FrameLayout) rootView, loading, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
