/*
 * Inflates or wraps the item_road_sign_hidden layout, a CardView holding three ImageViews. inflate
 * hands the new tree to bind, which checks each image in order and throws with the first missing
 * id before building the binding.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemRoadSignHiddenBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * All three fields are ImageView, so bind throws ClassCastException if a view with one of these
   * ids has another type.
   */
  @NonNull
  public final ImageView hiddenDesc1;

  @NonNull
  public final ImageView hiddenDesc2;

  @NonNull
  public final ImageView hiddenImage;

  private ItemRoadSignHiddenBinding(@NonNull CardView rootView, @NonNull ImageView hiddenDesc1,
      @NonNull ImageView hiddenDesc2, @NonNull ImageView hiddenImage) {
    this.rootView = rootView;
    this.hiddenDesc1 = hiddenDesc1;
    this.hiddenDesc2 = hiddenDesc2;
    this.hiddenImage = hiddenImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoadSignHiddenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout parameters to the inflater; attaching is a
   * separate addView call, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ItemRoadSignHiddenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_road_sign_hidden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoadSignHiddenBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    // If hidden_desc_1 exists but hidden_desc_2 does not, the block is left with id set to
    // R.id.hidden_desc_2 and hidden_image is never looked up.
    missingId: {
      id = R.id.hidden_desc_1;
      ImageView hiddenDesc1 = rootView.findViewById(id);
      if (hiddenDesc1 == null) {
        break missingId;
      }

      id = R.id.hidden_desc_2;
      ImageView hiddenDesc2 = rootView.findViewById(id);
      if (hiddenDesc2 == null) {
        break missingId;
      }

      id = R.id.hidden_image;
      ImageView hiddenImage = rootView.findViewById(id);
      if (hiddenImage == null) {
        break missingId;
      }

      // The root is cast only after all three lookups; a root other than a CardView fails here
      // with ClassCastException.
      return new ItemRoadSignHiddenBinding((CardView) rootView, hiddenDesc1, hiddenDesc2,
          hiddenImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
