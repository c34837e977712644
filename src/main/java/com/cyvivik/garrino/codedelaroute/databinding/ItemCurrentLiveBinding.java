/*
 * Binds the item_current_live layout, whose root is a LinearLayout, to typed fields for its four
 * text views and one image view. Both inflate overloads end in bind, and bind calls the private
 * constructor only after all five child views are found, so every instance has every field set. If
 * a layout lacks any of these IDs, bind throws rather than returning a partial object.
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

public final class ItemCurrentLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calendarButton;

  @NonNull
  public final TextView liveDate;

  @NonNull
  public final ImageView liveThumbnail;

  @NonNull
  public final TextView liveTitle;

  @NonNull
  public final TextView remainingTime;

  private ItemCurrentLiveBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calendarButton, @NonNull TextView liveDate,
      @NonNull ImageView liveThumbnail, @NonNull TextView liveTitle,
      @NonNull TextView remainingTime) {
    this.rootView = rootView;
    this.calendarButton = calendarButton;
    this.liveDate = liveDate;
    this.liveThumbnail = liveThumbnail;
    this.liveTitle = liveTitle;
    this.remainingTime = remainingTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCurrentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no parent to build layout params from,
    // and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCurrentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true LayoutInflater returns the parent, not the
    // inflated root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.item_current_live, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCurrentLiveBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.calendar_button;
      TextView calendarButton = rootView.findViewById(id);
      if (calendarButton == null) {
        break missingId;
      }

      id = R.id.live_date;
      TextView liveDate = rootView.findViewById(id);
      if (liveDate == null) {
        break missingId;
      }

      id = R.id.live_thumbnail;
      ImageView liveThumbnail = rootView.findViewById(id);
      if (liveThumbnail == null) {
        break missingId;
      }

      id = R.id.live_title;
      TextView liveTitle = rootView.findViewById(id);
      if (liveTitle == null) {
        break missingId;
      }

      id = R.id.remaining_time;
      TextView remainingTime = rootView.findViewById(id);
      if (remainingTime == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root that is not a LinearLayout gives
      // ClassCastException, not the missing-view error.
      return new ItemCurrentLiveBinding((LinearLayout) rootView, calendarButton, liveDate,
          liveThumbnail, liveTitle, remainingTime);
    }
    // Only a break reaches here, so id still holds the failed lookup. If calendar_button exists
    // but live_date does not, id is R.id.live_date and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
