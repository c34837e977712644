/*
 * Gives typed access to the item_question_result layout: a CardView root, two ImageViews and a
 * TextView. Both inflate overloads pass the view to bind. bind first takes the root as the
 * cardView field, then looks up the three children in order. Any missing child makes it throw a
 * NullPointerException with that child's resource name.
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

public final class ItemQuestionResultBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is the root itself, so it always refers to the same object that getRoot returns.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ImageView itemState;

  @NonNull
  public final TextView itemTitle;

  private ItemQuestionResultBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView itemImage, @NonNull ImageView itemState, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.itemImage = itemImage;
    this.itemState = itemState;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view; addView below does it when asked, and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_question_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionResultBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with its ID still in id.
    int id;
    missingId: {
      // This step has no lookup and sets no id. A non-CardView root throws ClassCastException
      // here, before any child is searched, so the missing-ID message is never built for that
      // case.
      CardView cardView = (CardView) rootView;

      id = R.id.item_image;
      ImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_state;
      ImageView itemState = rootView.findViewById(id);
      if (itemState == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; the earlier cast already succeeded, so this
      // one can't fail.
      return new ItemQuestionResultBinding((CardView) rootView, cardView, itemImage, itemState,
          itemTitle);
    }
    // If item_state is absent, item_image passes, id holds R.id.item_state at the break, and the
    // message names a resource ending in id/item_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
