/*
 * Binds the item_other_road_sign layout, a CardView root holding two ImageViews and a TextView, to
 * final typed fields. Inflation passes the new view to bind. bind looks up sign_answer,
 * sign_description and sign_image in that order and builds the holder only if all three exist. The
 * first one missing is named in a NullPointerException.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemOtherRoadSignBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView signAnswer;

  @NonNull
  public final TextView signDescription;

  @NonNull
  public final ImageView signImage;

  private ItemOtherRoadSignBinding(@NonNull CardView rootView, @NonNull ImageView signAnswer,
      @NonNull TextView signDescription, @NonNull ImageView signImage) {
    this.rootView = rootView;
    this.signAnswer = signAnswer;
    this.signDescription = signDescription;
    this.signImage = signImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOtherRoadSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOtherRoadSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater doesn't attach the view. The manual addView below does that when
    // asked, and throws if parent is null.
    View root = inflater.inflate(R.layout.item_other_road_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtherRoadSignBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.sign_answer;
      // signAnswer and signImage are both ImageViews, so only their distinct IDs keep them apart;
      // swapping the IDs in the layout would not be caught here.
      ImageView signAnswer = rootView.findViewById(id);
      if (signAnswer == null) {
        break missingId;
      }

      id = R.id.sign_description;
      TextView signDescription = rootView.findViewById(id);
      if (signDescription == null) {
        break missingId;
      }

      id = R.id.sign_image;
      ImageView signImage = rootView.findViewById(id);
      if (signImage == null) {
        break missingId;
      }

      // The root must be a CardView or this cast throws ClassCastException after the lookups.
      return new ItemOtherRoadSignBinding((CardView) rootView, signAnswer, signDescription,
          signImage);
    }
    // For a layout lacking sign_image, the first two lookups pass, id ends as R.id.sign_image, and
    // the message names a resource ending in id/sign_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
