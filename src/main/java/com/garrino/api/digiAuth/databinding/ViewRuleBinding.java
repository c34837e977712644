/*
 * Binds the view_rule layout, which is inflated into a parent the caller supplies, to its check
 * mark image and its title and description text views. Unlike the other bindings here, the root it
 * keeps is that parent, which owns the inflated children.
 */
package com.garrino.api.digiAuth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garrino.api.digiAuth.R;

public final class ViewRuleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView checkMark;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView title;

  private ViewRuleBinding(@NonNull View rootView, @NonNull ImageView checkMark,
      @NonNull TextView desc, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkMark = checkMark;
    this.desc = desc;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRuleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent directly, which is why bind
    // then searches parent rather than a separate root.
    inflater.inflate(R.layout.view_rule, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check_mark;
      ImageView checkMark = rootView.findViewById(id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any view that contains the three IDs can
      // be bound.
      return new ViewRuleBinding(rootView, checkMark, desc, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
