/*
 * Binds the item_live_empty_state layout: a LinearLayout root holding two image-and-text pairs,
 * one named broken and one named empty, all four exposed as final fields. Both inflate overloads
 * end in bind. bind requires all four children, even though callers may show only one pair at a
 * time, and builds the instance only when every lookup succeeds.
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
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemLiveEmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView brokenLiveImage;

  @NonNull
  public final TextView brokenLiveText;

  @NonNull
  public final ImageView emptyLiveImage;

  @NonNull
  public final TextView emptyLiveText;

  private ItemLiveEmptyStateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView brokenLiveImage, @NonNull TextView brokenLiveText,
      @NonNull ImageView emptyLiveImage, @NonNull TextView emptyLiveText) {
    this.rootView = rootView;
    this.brokenLiveImage = brokenLiveImage;
    this.brokenLiveText = brokenLiveText;
    this.emptyLiveImage = emptyLiveImage;
    this.emptyLiveText = emptyLiveText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the view is returned detached and its
    // root layout_* attributes go unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the LinearLayout is returned; inflate with true would
    // return parent and break the lookups and cast in bind.
    View root = inflater.inflate(R.layout.item_live_empty_state, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveEmptyStateBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in the order broken image, broken text, empty image, empty text, so a layout
      // lacking both pairs reports broken_live_image first.
      id = R.id.broken_live_image;
      ImageView brokenLiveImage = rootView.findViewById(id);
      if (brokenLiveImage == null) {
        break missingId;
      }

      id = R.id.broken_live_text;
      TextView brokenLiveText = rootView.findViewById(id);
      if (brokenLiveText == null) {
        break missingId;
      }

      id = R.id.empty_live_image;
      ImageView emptyLiveImage = rootView.findViewById(id);
      if (emptyLiveImage == null) {
        break missingId;
      }

      id = R.id.empty_live_text;
      TextView emptyLiveText = rootView.findViewById(id);
      if (emptyLiveText == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after all four views are found, so a root of the
      // wrong type yields ClassCastException, not the missing-view error.
      return new ItemLiveEmptyStateBinding((LinearLayout) rootView, brokenLiveImage, brokenLiveText,
          emptyLiveImage, emptyLiveText);
    }
    // id is left at the failing lookup. With both broken views present and empty_live_image
    // absent, the message names empty_live_image, and empty_live_text is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
