/*
 * Gives typed access to the four children of the etg_item_cal_recycler layout: a logo image and
 * three text views for name, address and distance. Inflate creates the view tree from that layout,
 * attaches it to the given parent only on request, and delegates to bind. Bind looks up each
 * required child under the given root and keeps references to them in final fields. Any child that
 * is absent stops construction with a NullPointerException carrying its resource name.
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

public final class EtgItemCalRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView centerLogo;

  @NonNull
  public final TextView siteAddress;

  @NonNull
  public final TextView siteDistance;

  @NonNull
  public final TextView siteName;

  private EtgItemCalRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView centerLogo, @NonNull TextView siteAddress, @NonNull TextView siteDistance,
      @NonNull TextView siteName) {
    this.rootView = rootView;
    this.centerLogo = centerLogo;
    this.siteAddress = siteAddress;
    this.siteDistance = siteDistance;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EtgItemCalRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EtgItemCalRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false so that the returned View is the new root;
    // when the flag is set, parent.addView then attaches it.
    View root = inflater.inflate(R.layout.etg_item_cal_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EtgItemCalRecyclerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. If both centerLogo and siteName
      // are absent, the exception names only centerLogo.
      id = R.id.centerLogo;
      ImageView centerLogo = rootView.findViewById(id);
      if (centerLogo == null) {
        break missingId;
      }

      id = R.id.siteAddress;
      TextView siteAddress = rootView.findViewById(id);
      if (siteAddress == null) {
        break missingId;
      }

      id = R.id.siteDistance;
      TextView siteDistance = rootView.findViewById(id);
      if (siteDistance == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = rootView.findViewById(id);
      if (siteName == null) {
        break missingId;
      }

      // This cast needs the root to be a ConstraintLayout, so passing the wrong view type to bind
      // fails here with ClassCastException.
      return new EtgItemCalRecyclerBinding((ConstraintLayout) rootView, centerLogo, siteAddress,
          siteDistance, siteName);
    }
    // Only reached through a break. At that point id holds the last id that was assigned, which is
    // the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
