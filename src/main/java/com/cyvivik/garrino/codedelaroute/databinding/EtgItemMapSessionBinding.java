/*
 * Holds the two text views, date and hour, of the etg_item_map_session layout under a CardView
 * root. Inflate creates the views and may attach them to a parent, then passes the root to bind.
 * Bind checks both children in order and throws a NullPointerException naming the first missing
 * id.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class EtgItemMapSessionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView sessionDate;

  @NonNull
  public final TextView sessionHour;

  private EtgItemMapSessionBinding(@NonNull CardView rootView, @NonNull TextView sessionDate,
      @NonNull TextView sessionHour) {
    this.rootView = rootView;
    this.sessionDate = sessionDate;
    this.sessionHour = sessionHour;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EtgItemMapSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent nothing is attached, so the caller adds getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EtgItemMapSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflated view as the return value; the caller's attach choice
    // is applied on the next line instead.
    View root = inflater.inflate(R.layout.etg_item_map_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EtgItemMapSessionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // sessionDate is checked before sessionHour, so when both are missing the error reports
      // sessionDate.
      id = R.id.sessionDate;
      TextView sessionDate = rootView.findViewById(id);
      if (sessionDate == null) {
        break missingId;
      }

      id = R.id.sessionHour;
      TextView sessionHour = rootView.findViewById(id);
      if (sessionHour == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the given root is not a CardView.
      return new EtgItemMapSessionBinding((CardView) rootView, sessionDate, sessionHour);
    }
    // Builds the exception text from the resource name of whichever id failed, for example
    // "…:id/sessionHour".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
