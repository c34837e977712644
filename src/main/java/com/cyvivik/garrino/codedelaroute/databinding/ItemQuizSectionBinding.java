/*
 * Inflates or wraps the item_quiz_section layout, rooted in a CardView, and holds its description,
 * icon and title views. inflate delegates to bind, which checks the three children in turn and
 * throws before any binding is built if one is missing.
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

public final class ItemQuizSectionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView itemQuizSectionDescription;

  @NonNull
  public final ImageView itemQuizSectionIcon;

  @NonNull
  public final TextView itemQuizSectionTitle;

  /**
   * Reached only from bind, after all three child lookups succeeded.
   */
  private ItemQuizSectionBinding(@NonNull CardView rootView,
      @NonNull TextView itemQuizSectionDescription, @NonNull ImageView itemQuizSectionIcon,
      @NonNull TextView itemQuizSectionTitle) {
    this.rootView = rootView;
    this.itemQuizSectionDescription = itemQuizSectionDescription;
    this.itemQuizSectionIcon = itemQuizSectionIcon;
    this.itemQuizSectionTitle = itemQuizSectionTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuizSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, is passed to the inflater only for layout parameters; the view is attached
   * by the explicit addView call, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ItemQuizSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quiz_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuizSectionBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    // The order of the checks sets which id is reported when several views are missing: with both
    // icon and title absent, the message names item_quiz_section_icon.
    missingId: {
      id = R.id.item_quiz_section_description;
      TextView itemQuizSectionDescription = rootView.findViewById(id);
      if (itemQuizSectionDescription == null) {
        break missingId;
      }

      id = R.id.item_quiz_section_icon;
      ImageView itemQuizSectionIcon = rootView.findViewById(id);
      if (itemQuizSectionIcon == null) {
        break missingId;
      }

      id = R.id.item_quiz_section_title;
      TextView itemQuizSectionTitle = rootView.findViewById(id);
      if (itemQuizSectionTitle == null) {
        break missingId;
      }

      // The cast happens only after the lookups, so a root that is not a CardView throws
      // ClassCastException even when every child exists.
      return new ItemQuizSectionBinding((CardView) rootView, itemQuizSectionDescription,
          itemQuizSectionIcon, itemQuizSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
