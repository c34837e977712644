/*
 * Binds the include_ads layout, a ConstraintLayout whose root doubles as the ads field, with two
 * images, a button and two text views. The inflate methods create the view tree and pass its root
 * to bind. bind casts the root, then resolves the five children by id in declaration order. It
 * returns a holder only when all five are present and otherwise throws for the first one missing.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class IncludeAdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ads;

  @NonNull
  public final ImageView apps;

  @NonNull
  public final Button becamePremium;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView garrino;

  @NonNull
  public final TextView title;

  private IncludeAdsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout ads,
      @NonNull ImageView apps, @NonNull Button becamePremium, @NonNull TextView content,
      @NonNull ImageView garrino, @NonNull TextView title) {
    this.rootView = rootView;
    this.ads = ads;
    this.apps = apps;
    this.becamePremium = becamePremium;
    this.content = content;
    this.garrino = garrino;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value. Attaching, when requested,
    // happens by hand on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.include_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAdsBinding bind(@NonNull View rootView) {
    // ads is the root itself, cast here before any lookup, so the holder stores one object under
    // both ads and rootView.
    ConstraintLayout ads = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.apps;
      ImageView apps = rootView.findViewById(id);
      if (apps == null) {
        break missingId;
      }

      id = R.id.became_premium;
      Button becamePremium = rootView.findViewById(id);
      if (becamePremium == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.garrino;
      ImageView garrino = rootView.findViewById(id);
      if (garrino == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new IncludeAdsBinding((ConstraintLayout) rootView, ads, apps, becamePremium, content,
          garrino, title);
    }
    // Reached only by a break. id holds the missing view's id, since each step overwrites it just
    // before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
