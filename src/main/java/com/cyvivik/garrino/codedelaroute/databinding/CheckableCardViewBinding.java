/*
 * Binds the checkable_card_view layout, whose views are placed straight into a parent container: a
 * view with id bg_icon, an icon, a title and a description. It has a single inflate overload,
 * which requires a parent. The root it keeps is that parent rather than a view of its own.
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

public final class CheckableCardViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bgIcon;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private CheckableCardViewBinding(@NonNull View rootView, @NonNull View bgIcon,
      @NonNull TextView desc, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.bgIcon = bgIcon;
    this.desc = desc;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent. Its return value is not used,
    // since the binding is built on parent.
    inflater.inflate(R.layout.checkable_card_view, parent);
    // Lookups run over all of parent, so a view that parent already held with one of these ids may
    // be found instead of the new one.
    return bind(parent);
  }

  @NonNull
  public static CheckableCardViewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.bg_icon;
      View bgIcon = rootView.findViewById(id);
      if (bgIcon == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView is stored uncast as a plain View, so any view type can serve as the root here.
      return new CheckableCardViewBinding(rootView, bgIcon, desc, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
