/*
 * Wraps a LinearLayout header that shows descriptive text, two images, a CardView with its own
 * text, and a title. The caller reaches each one through a final field. The inflate overloads
 * inflate the layout and then pass the root to bind. bind resolves all six children by id in a
 * fixed order and refuses to build the object if any is absent. getRoot() exposes the container
 * itself for adding to a hierarchy.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemAboutHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView companyDescription;

  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final ImageView companyPicture;

  /**
   * The card and the passDescriptionText field are looked up separately. The text may sit inside
   * the card, because findViewById searches the whole subtree.
   */
  @NonNull
  public final CardView passDescriptionCard;

  @NonNull
  public final TextView passDescriptionText;

  @NonNull
  public final TextView productTitle;

  private ItemAboutHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView companyDescription, @NonNull ImageView companyLogo,
      @NonNull ImageView companyPicture, @NonNull CardView passDescriptionCard,
      @NonNull TextView passDescriptionText, @NonNull TextView productTitle) {
    this.rootView = rootView;
    this.companyDescription = companyDescription;
    this.companyLogo = companyLogo;
    this.companyPicture = companyPicture;
    this.passDescriptionCard = passDescriptionCard;
    this.passDescriptionText = passDescriptionText;
    this.productTitle = productTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Several instances can be inflated against the same parent. Each call builds a fresh view tree
   * and a new binding around it.
   */
  @NonNull
  public static ItemAboutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while the parent still provides layout
    // params. Attaching then depends on attachToParent and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_about_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order: company_description, company_logo, company_picture,
    // pass_description_card, pass_description_text, product_title. The exception names only the
    // first one missing, so a layout lacking both the logo and the title reports company_logo.
    // Further missing ids surface only after that one is restored.
    missingId: {
      id = R.id.company_description;
      TextView companyDescription = rootView.findViewById(id);
      if (companyDescription == null) {
        break missingId;
      }

      id = R.id.company_logo;
      ImageView companyLogo = rootView.findViewById(id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.company_picture;
      ImageView companyPicture = rootView.findViewById(id);
      if (companyPicture == null) {
        break missingId;
      }

      id = R.id.pass_description_card;
      CardView passDescriptionCard = rootView.findViewById(id);
      if (passDescriptionCard == null) {
        break missingId;
      }

      id = R.id.pass_description_text;
      TextView passDescriptionText = rootView.findViewById(id);
      if (passDescriptionText == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = rootView.findViewById(id);
      if (productTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, so a root of another type passes every lookup
      // and then throws ClassCastException instead of the missing-view exception.
      return new ItemAboutHeaderBinding((LinearLayout) rootView, companyDescription, companyLogo,
          companyPicture, passDescriptionCard, passDescriptionText, productTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
