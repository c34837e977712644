/*
 * Inflates or wraps the item_quiz_failed layout, whose root is a LinearLayout, and exposes six of
 * its child views as public final fields. Both inflate overloads end in bind, the one place where
 * views are looked up and checked, so a binding exists only when every required view was found.
 * Callers read the fields and show getRoot().
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrino.cdr.presentation.ui.view.progress.circular.CircularProgressView;
import com.cyvivik.garrino.codedelaroute.R;

public final class ItemQuizFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonDownload;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ImageView itemPremium;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final CircularProgressView progressDownload;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemQuizFailedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonDownload, @NonNull TextView itemDescription,
      @NonNull ImageView itemImage, @NonNull ImageView itemPremium, @NonNull TextView itemTitle,
      @NonNull CircularProgressView progressDownload) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
    this.itemDescription = itemDescription;
    this.itemImage = itemImage;
    this.itemPremium = itemPremium;
    this.itemTitle = itemTitle;
    this.progressDownload = progressDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuizFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach forced to false so a given parent only supplies layout parameters, then
   * adds the view itself when asked; attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ItemQuizFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quiz_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each view under rootView in a fixed order and stops at the first one missing; if
   * item_image is absent, id stays R.id.item_image and the message ends with its resource name,
   * such as package:id/item_image. A root that is not a LinearLayout throws ClassCastException at
   * the final cast.
   */
  @NonNull
  public static ItemQuizFailedBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_download;
      ImageButton buttonDownload = rootView.findViewById(id);
      if (buttonDownload == null) {
        break missingId;
      }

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

      id = R.id.item_premium;
      ImageView itemPremium = rootView.findViewById(id);
      if (itemPremium == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.progress_download;
      CircularProgressView progressDownload = rootView.findViewById(id);
      if (progressDownload == null) {
        break missingId;
      }

      return new ItemQuizFailedBinding((LinearLayout) rootView, buttonDownload, itemDescription,
          itemImage, itemPremium, itemTitle, progressDownload);
    }
    // Turns the numeric id into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
