/*
 * Wraps the item_live_header layout so callers reach its root ConstraintLayout and three child
 * views through typed final fields instead of repeated lookups. Both inflate overloads end in
 * bind, which looks up each child by ID once, checks that it exists and builds the holder. A
 * missing child stops construction with a NullPointerException that names the ID.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemLiveHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accessChannelButton;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final TextView channelTitle;

  private ItemLiveHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessChannelButton, @NonNull ImageView channelLogo,
      @NonNull TextView channelTitle) {
    this.rootView = rootView;
    this.accessChannelButton = accessChannelButton;
    this.channelLogo = channelLogo;
    this.channelTitle = channelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent means the root's layout_ attributes have no container to be
    // resolved against, and nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout parameters
    // and attaching is done by hand below. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.item_live_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveHeaderBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.access_channel_button;
      TextView accessChannelButton = rootView.findViewById(id);
      if (accessChannelButton == null) {
        break missingId;
      }

      id = R.id.channel_logo;
      ImageView channelLogo = rootView.findViewById(id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.channel_title;
      TextView channelTitle = rootView.findViewById(id);
      if (channelTitle == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root type fails here
      // with ClassCastException, after all three lookups have succeeded.
      return new ItemLiveHeaderBinding((ConstraintLayout) rootView, accessChannelButton,
          channelLogo, channelTitle);
    }
    // Only a break reaches this point. getResourceName turns the stored int into a name: a layout
    // without channel_logo yields "Missing required view with ID: " followed by a name ending in
    // id/channel_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
