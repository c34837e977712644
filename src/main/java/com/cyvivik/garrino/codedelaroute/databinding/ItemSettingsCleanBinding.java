/*
 * Inflates or wraps the item_settings_clean layout, a LinearLayout root holding a desc_clean
 * TextView. inflate passes the tree to bind, which requires that one child and reuses the root as
 * itemClean.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemSettingsCleanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descClean;

  /**
   * Not looked up by id: it is the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout itemClean;

  private ItemSettingsCleanBinding(@NonNull LinearLayout rootView, @NonNull TextView descClean,
      @NonNull LinearLayout itemClean) {
    this.rootView = rootView;
    this.descClean = descClean;
    this.itemClean = itemClean;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsCleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout parameters; attaching is a separate addView call, which needs a
   * non-null parent when attachToParent is true.
   */
  @NonNull
  public static ItemSettingsCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_settings_clean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsCleanBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.desc_clean;
      TextView descClean = rootView.findViewById(id);
      if (descClean == null) {
        break missingId;
      }

      // Assigned after the desc_clean check, so a missing child is reported before a root of the
      // wrong type; a non-LinearLayout root then throws ClassCastException here.
      LinearLayout itemClean = (LinearLayout) rootView;

      return new ItemSettingsCleanBinding((LinearLayout) rootView, descClean, itemClean);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
