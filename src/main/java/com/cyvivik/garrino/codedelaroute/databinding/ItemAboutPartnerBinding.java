/*
 * Binds a CardView item holding two TextViews, one for a name and one for a description. The root
 * type and both children are fixed at creation. The inflate overloads inflate the layout and
 * delegate to bind, which finds both TextViews anywhere under the root. If either is missing, bind
 * throws an exception naming it instead of returning a partial binding.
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

public final class ItemAboutPartnerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView partnerDescription;

  @NonNull
  public final TextView partnerName;

  private ItemAboutPartnerBinding(@NonNull CardView rootView,
      @NonNull TextView partnerDescription, @NonNull TextView partnerName) {
    this.rootView = rootView;
    this.partnerDescription = partnerDescription;
    this.partnerName = partnerName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutPartnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The parent, when given, only sets layout params, and addView runs
    // only if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_about_partner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutPartnerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ids here are camelCase, unlike the snake_case ids of the other layouts. Renaming one in
    // the layout means renaming it in R.id here too.
    missingId: {
      id = R.id.partnerDescription;
      TextView partnerDescription = rootView.findViewById(id);
      if (partnerDescription == null) {
        break missingId;
      }

      id = R.id.partnerName;
      TextView partnerName = rootView.findViewById(id);
      if (partnerName == null) {
        break missingId;
      }

      return new ItemAboutPartnerBinding((CardView) rootView, partnerDescription, partnerName);
    }
    // Reached only through a break. id then holds R.id.partnerName if the description was found
    // and the name was not, or R.id.partnerDescription otherwise.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
