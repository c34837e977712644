/*
 * Inflates or wraps the item_road_sign layout, rooted in a CardView, and holds its description
 * text, image and learned-indicator view. inflate calls bind, which checks the three children in
 * order and throws naming the first one absent.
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

public final class ItemRoadSignBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView signDescription;

  @NonNull
  public final ImageView signImage;

  /**
   * Declared as a plain View, so bind accepts any view class under sign_learned_indicator.
   */
  @NonNull
  public final View signLearnedIndicator;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private ItemRoadSignBinding(@NonNull CardView rootView, @NonNull TextView signDescription,
      @NonNull ImageView signImage, @NonNull View signLearnedIndicator) {
    this.rootView = rootView;
    this.signDescription = signDescription;
    this.signImage = signImage;
    this.signLearnedIndicator = signLearnedIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoadSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false and then calling addView keeps the parent's layout parameters
   * while attaching separately; attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ItemRoadSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_road_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, so each id may sit at any depth. If
   * sign_image and sign_learned_indicator are both missing, only sign_image is reported, because
   * checking stops at the first failure.
   */
  @NonNull
  public static ItemRoadSignBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    missingId: {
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

      id = R.id.sign_learned_indicator;
      View signLearnedIndicator = rootView.findViewById(id);
      if (signLearnedIndicator == null) {
        break missingId;
      }

      return new ItemRoadSignBinding((CardView) rootView, signDescription, signImage,
          signLearnedIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
