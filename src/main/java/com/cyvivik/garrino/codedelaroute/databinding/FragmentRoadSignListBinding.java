/*
 * Binds the fragment_road_sign_list layout, a FrameLayout root with a progress bar and a
 * RecyclerView. inflate builds the tree and passes the root to bind, which finds the loader and
 * then the list, stores both with the root and throws a NullPointerException naming the first id
 * it cannot find.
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

public final class FragmentRoadSignListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar roadSignListLoader;

  @NonNull
  public final RecyclerView roadSignRecyclerView;

  private FragmentRoadSignListBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar roadSignListLoader, @NonNull RecyclerView roadSignRecyclerView) {
    this.rootView = rootView;
    this.roadSignListLoader = roadSignListLoader;
    this.roadSignRecyclerView = roadSignRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoadSignListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no parent-made
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoadSignListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_road_sign_list, parent, false);
    if (attachToParent) {
      // Adding the view here, after inflating with attachToRoot false, keeps the layout root as
      // the value passed to bind; a null parent with a true flag throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoadSignListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If road_sign_list_loader is absent the block is left before the recycler lookup, so only
    // that id is reported.
    missingId: {
      id = R.id.road_sign_list_loader;
      ProgressBar roadSignListLoader = rootView.findViewById(id);
      if (roadSignListLoader == null) {
        break missingId;
      }

      id = R.id.road_sign_recycler_view;
      RecyclerView roadSignRecyclerView = rootView.findViewById(id);
      if (roadSignRecyclerView == null) {
        break missingId;
      }

      return new FragmentRoadSignListBinding((FrameLayout) rootView, roadSignListLoader,
          roadSignRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
