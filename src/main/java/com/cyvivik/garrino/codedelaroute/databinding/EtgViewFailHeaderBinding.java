/*
 * Binds the etg_view_fail_header layout under a LinearLayout root, which also serves as
 * headerContainer. It has two text views for a mark and a title, and a button for starting a new
 * booking. Inflate creates the tree, adds it to a parent on request, and calls bind. Bind checks
 * the three children in order and throws a NullPointerException naming the first one missing.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class EtgViewFailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView etgFailMark;

  @NonNull
  public final Button etgFailNewBookingAccess;

  @NonNull
  public final TextView etgFailTitle;

  /**
   * Refers to the same view as rootView, because bind passes the root for both arguments.
   */
  @NonNull
  public final LinearLayout headerContainer;

  private EtgViewFailHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView etgFailMark,
      @NonNull Button etgFailNewBookingAccess, @NonNull TextView etgFailTitle,
      @NonNull LinearLayout headerContainer) {
    this.rootView = rootView;
    this.etgFailMark = etgFailMark;
    this.etgFailNewBookingAccess = etgFailNewBookingAccess;
    this.etgFailTitle = etgFailTitle;
    this.headerContainer = headerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EtgViewFailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EtgViewFailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and then added by hand, so bind always gets
    // the header root rather than the parent.
    View root = inflater.inflate(R.layout.etg_view_fail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EtgViewFailHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // Order of checks: mark, then the booking button, then the title; the first one missing ends
      // the block.
      id = R.id.etg_fail_mark;
      TextView etgFailMark = rootView.findViewById(id);
      if (etgFailMark == null) {
        break missingId;
      }

      id = R.id.etg_fail_new_booking_access;
      Button etgFailNewBookingAccess = rootView.findViewById(id);
      if (etgFailNewBookingAccess == null) {
        break missingId;
      }

      id = R.id.etg_fail_title;
      TextView etgFailTitle = rootView.findViewById(id);
      if (etgFailTitle == null) {
        break missingId;
      }

      // The root itself is used as the container. Both this cast and the constructor call need it
      // to be a LinearLayout.
      LinearLayout headerContainer = (LinearLayout) rootView;

      return new EtgViewFailHeaderBinding((LinearLayout) rootView, etgFailMark,
          etgFailNewBookingAccess, etgFailTitle, headerContainer);
    }
    // Builds the message from the failed id's name, for example "…:id/etg_fail_title" when only
    // the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
