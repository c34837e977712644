/*
 * Holds typed references to the views of the item_live_now layout, whose root is a LinearLayout.
 * Both inflate overloads hand the inflated view to bind. bind resolves six children by ID in a
 * fixed order and takes one more field straight from the root. The first child it can't find
 * aborts with a NullPointerException that names it. All fields are final, so a binding never
 * switches to other views after it is built.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemLiveNowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icPlay;

  /**
   * This is the same object as the root, not a separate child, because bind assigns rootView to
   * it.
   */
  @NonNull
  public final LinearLayout layoutNextLive;

  @NonNull
  public final TextView liveStatus;

  @NonNull
  public final Button nextLiveCalendar;

  @NonNull
  public final FrameLayout nowLiveFrameLayout;

  @NonNull
  public final ImageView nowLivePicture;

  @NonNull
  public final TextView nowLiveTitle;

  private ItemLiveNowBinding(@NonNull LinearLayout rootView, @NonNull ImageView icPlay,
      @NonNull LinearLayout layoutNextLive, @NonNull TextView liveStatus,
      @NonNull Button nextLiveCalendar, @NonNull FrameLayout nowLiveFrameLayout,
      @NonNull ImageView nowLivePicture, @NonNull TextView nowLiveTitle) {
    this.rootView = rootView;
    this.icPlay = icPlay;
    this.layoutNextLive = layoutNextLive;
    this.liveStatus = liveStatus;
    this.nextLiveCalendar = nextLiveCalendar;
    this.nowLiveFrameLayout = nowLiveFrameLayout;
    this.nowLivePicture = nowLivePicture;
    this.nowLiveTitle = nowLiveTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view itself; attaching, when asked for, happens
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_live_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveNowBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.ic_play;
      ImageView icPlay = rootView.findViewById(id);
      if (icPlay == null) {
        break missingId;
      }

      // There is no lookup here: the root is cast to LinearLayout and used as this field, so it
      // can never be reported missing, and id still holds R.id.ic_play from the step before. A
      // root of another type throws ClassCastException here, after ic_play was found and before
      // the later lookups run.
      LinearLayout layoutNextLive = (LinearLayout) rootView;

      id = R.id.live_status;
      TextView liveStatus = rootView.findViewById(id);
      if (liveStatus == null) {
        break missingId;
      }

      id = R.id.next_live_calendar;
      Button nextLiveCalendar = rootView.findViewById(id);
      if (nextLiveCalendar == null) {
        break missingId;
      }

      id = R.id.now_live_frame_layout;
      FrameLayout nowLiveFrameLayout = rootView.findViewById(id);
      if (nowLiveFrameLayout == null) {
        break missingId;
      }

      id = R.id.now_live_picture;
      ImageView nowLivePicture = rootView.findViewById(id);
      if (nowLivePicture == null) {
        break missingId;
      }

      id = R.id.now_live_title;
      TextView nowLiveTitle = rootView.findViewById(id);
      if (nowLiveTitle == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; by this point the earlier cast has
      // already succeeded, so this one can't fail.
      return new ItemLiveNowBinding((LinearLayout) rootView, icPlay, layoutNextLive, liveStatus,
          nextLiveCalendar, nowLiveFrameLayout, nowLivePicture, nowLiveTitle);
    }
    // Only one ID is ever reported. If live_status and now_live_title are both absent, the break
    // at live_status fires first and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
