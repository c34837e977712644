/*
 * Binds the item_faq_collapsing_card layout: a LinearLayout root holding a title TextView, a
 * content TextView and a FrameLayout video container, exposed as final fields. Both inflate
 * overloads lead to bind. bind looks up the three children in the order content, title, container
 * and calls the private constructor only when all three are found, so no instance has a missing
 * child.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemFaqCollapsingCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView collapsingCardContent;

  @NonNull
  public final TextView collapsingCardTitle;

  @NonNull
  public final FrameLayout videoContainer;

  private ItemFaqCollapsingCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView collapsingCardContent, @NonNull TextView collapsingCardTitle,
      @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.collapsingCardContent = collapsingCardContent;
    this.collapsingCardTitle = collapsingCardTitle;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqCollapsingCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller gets a detached root with no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqCollapsingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflate with true returns the parent and bind
    // would then search the parent rather than this card.
    View root = inflater.inflate(R.layout.item_faq_collapsing_card, parent, false);
    if (attachToParent) {
      // Attaching after inflation needs a non-null parent; with attachToParent true and a null
      // parent this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqCollapsingCardBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several IDs are absent only the first of them,
      // content before title before container, appears in the exception.
      id = R.id.collapsing_card_content;
      TextView collapsingCardContent = rootView.findViewById(id);
      if (collapsingCardContent == null) {
        break missingId;
      }

      id = R.id.collapsing_card_title;
      TextView collapsingCardTitle = rootView.findViewById(id);
      if (collapsingCardTitle == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the lookups, so a root of another type throws
      // ClassCastException even though all children exist.
      return new ItemFaqCollapsingCardBinding((LinearLayout) rootView, collapsingCardContent,
          collapsingCardTitle, videoContainer);
    }
    // id is whatever was assigned just before the break. For example, a missing video_container
    // with both text views present gives the resource name of video_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
