/*
 * Holds direct references to the three child views of the fragment_video layout under its
 * RelativeLayout root, so callers avoid repeated lookups. Both inflate overloads inflate the
 * layout and hand the new root to bind. bind finds each required child by id and either builds the
 * holder or throws, naming the first id that is absent. The holder never changes once built, and
 * getRoot returns the same root view it was bound to.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout youtubeFragmentContainer;

  @NonNull
  public final ImageView youtubeThumbnailBackground;

  @NonNull
  public final FrameLayout youtubeThumbnailContainer;

  private FragmentVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout youtubeFragmentContainer,
      @NonNull ImageView youtubeThumbnailBackground,
      @NonNull FrameLayout youtubeThumbnailContainer) {
    this.rootView = rootView;
    this.youtubeFragmentContainer = youtubeFragmentContainer;
    this.youtubeThumbnailBackground = youtubeThumbnailBackground;
    this.youtubeThumbnailContainer = youtubeThumbnailContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the inflater uses parent only to derive layout params
    // and returns the inflated root. Attaching is done by hand below, so bind always receives that
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, after a break, it still holds the id of the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.youtube_fragment_container;
      FrameLayout youtubeFragmentContainer = rootView.findViewById(id);
      if (youtubeFragmentContainer == null) {
        break missingId;
      }

      id = R.id.youtube_thumbnail_background;
      ImageView youtubeThumbnailBackground = rootView.findViewById(id);
      if (youtubeThumbnailBackground == null) {
        break missingId;
      }

      id = R.id.youtube_thumbnail_container;
      FrameLayout youtubeThumbnailContainer = rootView.findViewById(id);
      if (youtubeThumbnailContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a RelativeLayout.
      return new FragmentVideoBinding((RelativeLayout) rootView, youtubeFragmentContainer,
          youtubeThumbnailBackground, youtubeThumbnailContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
