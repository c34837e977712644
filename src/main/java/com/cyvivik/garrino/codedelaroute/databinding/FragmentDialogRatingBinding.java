/*
 * Holds the rating dialog's view tree, rooted at a CardView, with its check and later buttons and
 * its RatingBar. The inflate overloads build the tree and hand it to bind, which looks the three
 * children up in a fixed order and throws a NullPointerException naming the first missing one, so
 * a returned object has all fields set.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentDialogRatingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button check;

  @NonNull
  public final Button later;

  @NonNull
  public final RatingBar ratingBar;

  private FragmentDialogRatingBinding(@NonNull CardView rootView, @NonNull Button check,
      @NonNull Button later, @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.check = check;
    this.later = later;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches: parent only shapes the root's layout params and addView below does
    // the attaching, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogRatingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.check;
      Button check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.later;
      Button later = rootView.findViewById(id);
      if (later == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      // The cast expects a CardView root; another root type throws a ClassCastException.
      return new FragmentDialogRatingBinding((CardView) rootView, check, later, ratingBar);
    }
    // The resource name reads package:type/entry, which gives a readable id in the message instead
    // of an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
