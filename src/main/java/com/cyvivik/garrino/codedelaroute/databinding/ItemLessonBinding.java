/*
 * Binds the item_lesson layout: a CardView root holding three image views and a title TextView.
 * Both inflate overloads end in bind, which resolves the four children by ID before calling the
 * private constructor. The root is exposed twice, through getRoot and through lessonCardView, so
 * code holding either reference is working on the same card.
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

public final class ItemLessonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView itemDeco;

  @NonNull
  public final ImageView itemPremium;

  @NonNull
  public final ImageView itemState;

  @NonNull
  public final TextView itemTitle;

  /**
   * Always the same object as rootView, because bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final CardView lessonCardView;

  private ItemLessonBinding(@NonNull CardView rootView, @NonNull ImageView itemDeco,
      @NonNull ImageView itemPremium, @NonNull ImageView itemState, @NonNull TextView itemTitle,
      @NonNull CardView lessonCardView) {
    this.rootView = rootView;
    this.itemDeco = itemDeco;
    this.itemPremium = itemPremium;
    this.itemState = itemState;
    this.itemTitle = itemTitle;
    this.lessonCardView = lessonCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the card is returned detached and its
    // layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view as the CardView; inflate with true would return parent
    // and the later cast would fail.
    View root = inflater.inflate(R.layout.item_lesson, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLessonBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Children are checked in the order deco, premium, state, title, and the first one absent
      // ends the search, so only that one is reported.
      id = R.id.item_deco;
      ImageView itemDeco = rootView.findViewById(id);
      if (itemDeco == null) {
        break missingId;
      }

      id = R.id.item_premium;
      ImageView itemPremium = rootView.findViewById(id);
      if (itemPremium == null) {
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

      // This cast runs only after all four children are found, so a root that is not a CardView
      // throws ClassCastException, not the missing-view error.
      CardView lessonCardView = (CardView) rootView;

      return new ItemLessonBinding((CardView) rootView, itemDeco, itemPremium, itemState, itemTitle,
          lessonCardView);
    }
    // id keeps the value set just before the break. For example, if item_deco and item_premium
    // exist but item_state does not, the message names item_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
