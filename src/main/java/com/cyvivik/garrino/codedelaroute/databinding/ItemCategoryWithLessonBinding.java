/*
 * Binds a CardView list item containing a title, a description, an image and a ProgressBar. The
 * root is also exposed as its own cardView field. The inflate overloads inflate the layout and
 * forward the root to bind. bind casts the root first and then resolves the four children by id,
 * stopping with an exception on the first one absent. Each new tree gets a new binding.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemCategoryWithLessonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView. It comes from casting the root, not from an id lookup, so it is never
   * missing.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final ImageView itemImage;

  /**
   * Holds the ProgressBar instance from the layout, so progress values set through this field show
   * directly in that view.
   */
  @NonNull
  public final ProgressBar itemProgress;

  @NonNull
  public final TextView itemTitle;

  private ItemCategoryWithLessonBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView itemDescription, @NonNull ImageView itemImage,
      @NonNull ProgressBar itemProgress, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.itemDescription = itemDescription;
    this.itemImage = itemImage;
    this.itemProgress = itemProgress;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryWithLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryWithLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not done by the inflater. It happens through addView only when attachToParent
    // is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_category_with_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryWithLessonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a non-CardView root fails with ClassCastException
      // before a missing child could be reported.
      CardView cardView = (CardView) rootView;

      id = R.id.item_description;
      TextView itemDescription = rootView.findViewById(id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_progress;
      ProgressBar itemProgress = rootView.findViewById(id);
      if (itemProgress == null) {
        break missingId;
      }

      // item_title is checked last, so if both the image and the title are missing, the exception
      // names item_image.
      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      return new ItemCategoryWithLessonBinding((CardView) rootView, cardView, itemDescription,
          itemImage, itemProgress, itemTitle);
    }
    // The name comes from the id held when the block was left, so it always matches the first
    // missing child in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
