/*
 * Binds a layout that is inflated straight into an existing parent rather than into a root of its
 * own, so the parent itself becomes the binding's root. bind then finds an ImageView and a
 * TextView among that view's descendants and reports the first missing id by resource name.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ViewScholarshipMultipleTagBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private ViewScholarshipMultipleTagBinding(@NonNull View rootView, @NonNull ImageView image,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public static ViewScholarshipMultipleTagBinding inflate(@NonNull LayoutInflater inflater,
                                                          @NonNull ViewGroup parent) {
    // The parent is checked explicitly because the layout is added into it and it is the view that
    // bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this two-argument inflate attaches the inflated views to it at once,
    // so this method offers no choice about attaching.
    inflater.inflate(R.layout.view_scholarship_multiple_tag, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewScholarshipMultipleTagBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      // The image id comes from another package's R class, while title uses this app's R; the
      // parent must hold an ImageView carrying that exact id or the lookup fails.
      id = com.facebook.R.id.image;
      ImageView image = rootView.findViewById(com.facebook.R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      return new ViewScholarshipMultipleTagBinding(rootView, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
