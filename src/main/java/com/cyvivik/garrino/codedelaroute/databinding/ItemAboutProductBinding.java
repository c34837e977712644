/*
 * Binds a CardView item showing a text description and two images. The inflate overloads inflate
 * the layout and hand the root to bind, and bind can also take a root inflated elsewhere. bind
 * resolves the three children by id in a fixed order and casts the root to CardView only once all
 * are present. Any missing child stops construction with an exception naming its id.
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

public final class ItemAboutProductBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView productDescription;

  /**
   * Typed as ImageView, so the layout must declare an ImageView or a subclass under this id.
   * Another type makes the assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final ImageView productDownloadLink;

  @NonNull
  public final ImageView productLogo;

  private ItemAboutProductBinding(@NonNull CardView rootView,
      @NonNull TextView productDescription, @NonNull ImageView productDownloadLink,
      @NonNull ImageView productLogo) {
    this.rootView = rootView;
    this.productDescription = productDescription;
    this.productDownloadLink = productDownloadLink;
    this.productLogo = productLogo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. Attaching happens below only on request, and a null
    // parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.item_about_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in the order productDescription, productDownloadLink, productLogo. If both images
    // are missing, the exception names productDownloadLink because it is checked first.
    missingId: {
      id = R.id.productDescription;
      TextView productDescription = rootView.findViewById(id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.productDownloadLink;
      ImageView productDownloadLink = rootView.findViewById(id);
      if (productDownloadLink == null) {
        break missingId;
      }

      id = R.id.productLogo;
      ImageView productLogo = rootView.findViewById(id);
      if (productLogo == null) {
        break missingId;
      }

      // rootView is cast here, after the lookups. A root that is not a CardView therefore fails
      // with ClassCastException rather than the missing-view exception.
      return new ItemAboutProductBinding((CardView) rootView, productDescription,
          productDownloadLink, productLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
