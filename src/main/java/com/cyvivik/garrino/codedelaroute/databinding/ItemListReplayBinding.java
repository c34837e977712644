/*
 * Binds the item_list_replay layout: a CardView root holding two LinearLayouts, three TextViews
 * for title, publish date and counts, and a thumbnail ImageView. Both inflate overloads end in
 * bind. bind takes the root as cardView first, then resolves the six children by ID, and builds
 * the instance only when all are present. cardView and getRoot therefore return the same object.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemListReplayBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView as rootView; no separate child is looked up for it.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout containerMore;

  @NonNull
  public final TextView imageLikes;

  @NonNull
  public final TextView imageViews;

  @NonNull
  public final ImageView thumbVideo;

  @NonNull
  public final LinearLayout videoInfoContainer;

  @NonNull
  public final TextView videoPublishedAt;

  @NonNull
  public final TextView videoTitle;

  private ItemListReplayBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout containerMore, @NonNull TextView imageLikes,
      @NonNull TextView imageViews, @NonNull ImageView thumbVideo,
      @NonNull LinearLayout videoInfoContainer, @NonNull TextView videoPublishedAt,
      @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.containerMore = containerMore;
    this.imageLikes = imageLikes;
    this.imageViews = imageViews;
    this.thumbVideo = thumbVideo;
    this.videoInfoContainer = videoInfoContainer;
    this.videoPublishedAt = videoPublishedAt;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListReplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the card comes back detached and its root
    // layout_* attributes have no parent to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListReplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the CardView is returned; with true inflate returns parent, and
    // bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.item_list_replay, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListReplayBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // This cast happens before any lookup, so a root that is not a CardView fails with
      // ClassCastException before any missing child can be reported.
      CardView cardView = (CardView) rootView;

      // The lookups run in a fixed order: container_more, image_likes, image_views, thumb_video,
      // video_info_container, video_published_at, video_title. When several are missing, only the
      // first one in that order ends up in the exception.
      id = R.id.container_more;
      LinearLayout containerMore = rootView.findViewById(id);
      if (containerMore == null) {
        break missingId;
      }

      id = R.id.image_likes;
      TextView imageLikes = rootView.findViewById(id);
      if (imageLikes == null) {
        break missingId;
      }

      id = R.id.image_views;
      TextView imageViews = rootView.findViewById(id);
      if (imageViews == null) {
        break missingId;
      }

      id = R.id.thumb_video;
      ImageView thumbVideo = rootView.findViewById(id);
      if (thumbVideo == null) {
        break missingId;
      }

      id = R.id.video_info_container;
      LinearLayout videoInfoContainer = rootView.findViewById(id);
      if (videoInfoContainer == null) {
        break missingId;
      }

      id = R.id.video_published_at;
      TextView videoPublishedAt = rootView.findViewById(id);
      if (videoPublishedAt == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      // The root is cast again here for the rootView argument, and the cast cannot fail because
      // the same cast already succeeded above.
      return new ItemListReplayBinding((CardView) rootView, cardView, containerMore, imageLikes,
          imageViews, thumbVideo, videoInfoContainer, videoPublishedAt, videoTitle);
    }
    // id is the last ID assigned before the break. If every view up to thumb_video exists but
    // video_info_container does not, the message carries the resource name of
    // video_info_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
