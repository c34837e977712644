/*
 * Gives typed access to the item_next_live layout: a ConstraintLayout root, one ImageView and two
 * TextViews. Both inflate overloads funnel into bind. bind checks the three children in a fixed
 * order and constructs the immutable holder only when all are present; otherwise it throws a
 * NullPointerException with the resource name of the first ID it couldn't find.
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

public final class ItemNextLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addToCalendarButton;

  @NonNull
  public final TextView nextLiveDate;

  @NonNull
  public final TextView nextLiveTitle;

  private ItemNextLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addToCalendarButton, @NonNull TextView nextLiveDate,
      @NonNull TextView nextLiveTitle) {
    this.rootView = rootView;
    this.addToCalendarButton = addToCalendarButton;
    this.nextLiveDate = nextLiveDate;
    this.nextLiveTitle = nextLiveTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNextLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNextLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false prevents the inflater from attaching the view, so parent contributes only layout
    // parameters. Attaching happens through addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_next_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNextLiveBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with its ID still in id.
    int id;
    missingId: {
      // findViewById searches the root and its descendants. The generic return is cast on
      // assignment, so a view of the wrong class under this ID throws ClassCastException instead
      // of yielding null.
      id = R.id.add_to_calendar_button;
      ImageView addToCalendarButton = rootView.findViewById(id);
      if (addToCalendarButton == null) {
        break missingId;
      }

      id = R.id.next_live_date;
      TextView nextLiveDate = rootView.findViewById(id);
      if (nextLiveDate == null) {
        break missingId;
      }

      id = R.id.next_live_title;
      TextView nextLiveTitle = rootView.findViewById(id);
      if (nextLiveTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException, even though all
      // three children were found.
      return new ItemNextLiveBinding((ConstraintLayout) rootView, addToCalendarButton,
          nextLiveDate, nextLiveTitle);
    }
    // If next_live_date is absent, id still equals R.id.next_live_date at the break. The message
    // then reads "Missing required view with ID: " plus a name ending in id/next_live_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
