/*
 * Binds the item_quiz layout, a CardView root, to final typed fields. These cover an ImageButton,
 * two TextViews, three ImageViews, a FrameLayout, a CircularProgressView and the root itself as
 * cardView. Both inflate overloads delegate to bind, which resolves eight children by ID in a
 * fixed order and reuses the root for one field. The first child it can't find aborts binding with
 * a NullPointerException that names its resource.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garrino.cdr.presentation.ui.view.progress.circular.CircularProgressView;
import com.cyvivik.garrino.codedelaroute.R;

public final class ItemQuizBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton buttonDownload;

  /**
   * This is the root view itself rather than a nested card, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final FrameLayout itemImageLayout;

  @NonNull
  public final ImageView itemPremium;

  @NonNull
  public final ImageView itemStatus;

  @NonNull
  public final TextView itemTitle;

  /**
   * The field's type is CircularProgressView from the com.garrino package; bind accepts only a
   * view of that class under progress_download.
   */
  @NonNull
  public final CircularProgressView progressDownload;

  private ItemQuizBinding(@NonNull CardView rootView, @NonNull ImageButton buttonDownload,
      @NonNull CardView cardView, @NonNull TextView itemDescription, @NonNull ImageView itemImage,
      @NonNull FrameLayout itemImageLayout, @NonNull ImageView itemPremium,
      @NonNull ImageView itemStatus, @NonNull TextView itemTitle,
      @NonNull CircularProgressView progressDownload) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
    this.cardView = cardView;
    this.itemDescription = itemDescription;
    this.itemImage = itemImage;
    this.itemImageLayout = itemImageLayout;
    this.itemPremium = itemPremium;
    this.itemStatus = itemStatus;
    this.itemTitle = itemTitle;
    this.progressDownload = progressDownload;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuizBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout parameters.
    // When attachToParent is true, addView below does the attaching and parent must be non-null.
    View root = inflater.inflate(R.layout.item_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuizBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with its ID still in id.
    int id;
    missingId: {
      id = R.id.button_download;
      ImageButton buttonDownload = rootView.findViewById(id);
      if (buttonDownload == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so it never breaks out and id still holds
      // R.id.button_download. A root that isn't a CardView throws ClassCastException here, after
      // button_download was found and before the remaining lookups.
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

      id = R.id.item_image_layout;
      FrameLayout itemImageLayout = rootView.findViewById(id);
      if (itemImageLayout == null) {
        break missingId;
      }

      id = R.id.item_premium;
      ImageView itemPremium = rootView.findViewById(id);
      if (itemPremium == null) {
        break missingId;
      }

      id = R.id.item_status;
      ImageView itemStatus = rootView.findViewById(id);
      if (itemStatus == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.progress_download;
      // Like every lookup, this is cast on assignment, so a view of another class under
      // progress_download throws ClassCastException instead of being treated as missing.
      CircularProgressView progressDownload = rootView.findViewById(id);
      if (progressDownload == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; the cast before this one already
      // succeeded, so this one can't fail.
      return new ItemQuizBinding((CardView) rootView, buttonDownload, cardView, itemDescription,
          itemImage, itemImageLayout, itemPremium, itemStatus, itemTitle, progressDownload);
    }
    // Only the first absent ID in lookup order is named. If item_premium and item_title are both
    // missing, the break at item_premium fires, and the message ends with a name ending in
    // id/item_premium.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
