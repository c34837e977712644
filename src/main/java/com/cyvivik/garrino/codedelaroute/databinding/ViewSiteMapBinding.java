/*
 * Binds a LinearLayout layout holding a RecyclerView and four TextViews. inflate builds the view
 * tree and optionally attaches it to a parent. bind then looks up the five children by id in a
 * fixed order and either returns a binding holding them all or throws with the name of the first
 * one absent.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ViewSiteMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView sessionFromSite;

  @NonNull
  public final TextView siteAdress;

  @NonNull
  public final TextView siteDistance;

  @NonNull
  public final TextView siteInformation;

  @NonNull
  public final TextView siteTitle;

  private ViewSiteMapBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView sessionFromSite, @NonNull TextView siteAdress,
      @NonNull TextView siteDistance, @NonNull TextView siteInformation,
      @NonNull TextView siteTitle) {
    this.rootView = rootView;
    this.sessionFromSite = sessionFromSite;
    this.siteAdress = siteAdress;
    this.siteDistance = siteDistance;
    this.siteInformation = siteInformation;
    this.siteTitle = siteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSiteMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSiteMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, with the parent supplying
    // only its layout params; attaching, if requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_site_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSiteMapBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id already
    // set; the success path leaves only through the return inside it.
    missingId: {
      // id is assigned before each lookup, so after a break it names the view just searched for;
      // if siteDistance and siteTitle are both missing, the message names siteDistance.
      id = R.id.sessionFromSite;
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth inside the layout.
      RecyclerView sessionFromSite = rootView.findViewById(R.id.sessionFromSite);
      if (sessionFromSite == null) {
        break missingId;
      }

      id = R.id.siteAdress;
      TextView siteAdress = rootView.findViewById(R.id.siteAdress);
      if (siteAdress == null) {
        break missingId;
      }

      id = R.id.siteDistance;
      TextView siteDistance = rootView.findViewById(R.id.siteDistance);
      if (siteDistance == null) {
        break missingId;
      }

      id = R.id.siteInformation;
      TextView siteInformation = rootView.findViewById(R.id.siteInformation);
      if (siteInformation == null) {
        break missingId;
      }

      id = R.id.siteTitle;
      TextView siteTitle = rootView.findViewById(R.id.siteTitle);
      if (siteTitle == null) {
        break missingId;
      }

      // The root is cast only after all five children were found; a root that is not a
      // LinearLayout throws ClassCastException.
      return new ViewSiteMapBinding((LinearLayout) rootView, sessionFromSite, siteAdress,
          siteDistance, siteInformation, siteTitle);
    }
    // Converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
