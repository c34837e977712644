/*
 * Holds typed references to six child views of the view_overlay_first_time layout, so callers
 * reach them without repeated lookups. Both inflate overloads inflate the layout without attaching
 * it, optionally add it to the parent, then pass the root to bind. bind looks up the children in a
 * fixed order and builds the binding only if all six are found; the first one absent ends the
 * search and is named in a NullPointerException.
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

/**
 * A view binding for {@link ConstraintLayout ConstraintLayout} views that may be referenced from other views.
 */
public final class ViewOverlayFirstTimeBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; every child field below is found inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cpfCodeButton;

  @NonNull
  public final TextView descBottomSheet;

  @NonNull
  public final ImageView logoLaPoste;

  @NonNull
  public final ImageView logoSgs;

  @NonNull
  public final TextView priceBottomSheet;

  @NonNull
  public final TextView titleBottomSheet;

  private ViewOverlayFirstTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cpfCodeButton, @NonNull TextView descBottomSheet,
      @NonNull ImageView logoLaPoste, @NonNull ImageView logoSgs,
      @NonNull TextView priceBottomSheet, @NonNull TextView titleBottomSheet) {
    this.rootView = rootView;
    this.cpfCodeButton = cpfCodeButton;
    this.descBottomSheet = descBottomSheet;
    this.logoLaPoste = logoLaPoste;
    this.logoSgs = logoSgs;
    this.priceBottomSheet = priceBottomSheet;
    this.titleBottomSheet = titleBottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   */
  @NonNull
  public static ViewOverlayFirstTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes get no parent to build layout parameters
    // from.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a view binding from the given {@code layoutInflater}.
   *
   * @param attachToParent Whether to attach the inflated hierarchy to the {@code parent}.
   */
  @NonNull
  public static ViewOverlayFirstTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout parameters while the root, not the parent,
    // is returned, so bind receives the layout's own root.
    View root = inflater.inflate(R.layout.view_overlay_first_time, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view binding to the provided {@code rootView}.
   *
   * @throws NullPointerException If any required view is not present in the layout hierarchy.
   */
  @NonNull
  public static ViewOverlayFirstTimeBinding bind(@NonNull View rootView) {
    // Holds the ID last tried, so after a break it names the view that was missing.
    int id;
    // Any break skips the constructor below and falls through to the exception after the block.
    missingId: {
      id = R.id.cpf_code_button;
      Button cpfCodeButton = rootView.findViewById(id);
      if (cpfCodeButton == null) {
        break missingId;
      }

      id = R.id.desc_bottom_sheet;
      TextView descBottomSheet = rootView.findViewById(id);
      if (descBottomSheet == null) {
        break missingId;
      }

      id = R.id.logo_la_poste;
      ImageView logoLaPoste = rootView.findViewById(id);
      if (logoLaPoste == null) {
        break missingId;
      }

      id = R.id.logo_sgs;
      ImageView logoSgs = rootView.findViewById(id);
      if (logoSgs == null) {
        break missingId;
      }

      id = R.id.price_bottom_sheet;
      TextView priceBottomSheet = rootView.findViewById(id);
      if (priceBottomSheet == null) {
        break missingId;
      }

      id = R.id.title_bottom_sheet;
      TextView titleBottomSheet = rootView.findViewById(id);
      if (titleBottomSheet == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewOverlayFirstTimeBinding((ConstraintLayout) rootView, cpfCodeButton,
          descBottomSheet, logoLaPoste, logoSgs, priceBottomSheet, titleBottomSheet);
    }
    // getResourceName turns the numeric ID into its resource name; for example, if
    // desc_bottom_sheet is absent, the search stops there after cpf_code_button was found, and the
    // message names desc_bottom_sheet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
