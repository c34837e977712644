/*
 * Turns the fragment_exam_map layout into a typed holder of its views, so callers reach each child
 * through a final field instead of looking it up by id. Either inflate overload builds the view
 * tree and hands its root to bind. bind resolves each id in a fixed order and wraps five included
 * sub-layouts in their own binding classes. It builds the instance through the private constructor
 * only after every lookup has succeeded. A missing id, or a root that is not a FrameLayout, makes
 * bind throw rather than return a partly filled binding.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentExamMapBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot. bind casts it to
   * FrameLayout, so the layout's top element has to be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView bottomSheet;

  /**
   * Despite its name this field is a FrameLayout; the CoordinatorLayout in this layout is
   * mapViewLayout.
   */
  @NonNull
  public final FrameLayout coordinatorLayout;

  @NonNull
  public final Button cpfButton;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final LinearLayout endDateLayout;

  @NonNull
  public final ImageView imageSearch;

  /**
   * Only the reference is stored. Nothing in this class calls any MapView lifecycle method, so the
   * holder of the binding is left to drive them.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final CoordinatorLayout mapViewLayout;

  /**
   * Not a raw view but the binding of an included layout, built in bind from the view found under
   * no_network_layout. Its own fields give access to the included children.
   */
  @NonNull
  public final IncludeNotNetworkBinding noNetworkLayout;

  @NonNull
  public final CheckBox pmrCheckbox;

  @NonNull
  public final EditText searchAdress;

  @NonNull
  public final CardView searchContainer;

  @NonNull
  public final ConstraintLayout searchDateContainer;

  @NonNull
  public final LinearLayout searchEditContainer;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final LinearLayout startDateLayout;

  /**
   * Like noNetworkLayout, this field and the next three hold bindings for included layouts, each
   * created from the view at the matching id.
   */
  @NonNull
  public final ViewOverlayErrorBinding viewOverlayError;

  @NonNull
  public final ViewOverlayFirstTimeBinding viewOverlayFirstTime;

  @NonNull
  public final ViewOverlayNoResultBinding viewOverlayNoResult;

  @NonNull
  public final ViewSiteMapBinding viewSiteMap;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The constructor just stores the references.
   */
  private FragmentExamMapBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView bottomSheet, @NonNull FrameLayout coordinatorLayout,
      @NonNull Button cpfButton, @NonNull TextView endDate, @NonNull LinearLayout endDateLayout,
      @NonNull ImageView imageSearch, @NonNull MapView mapView,
      @NonNull CoordinatorLayout mapViewLayout, @NonNull IncludeNotNetworkBinding noNetworkLayout,
      @NonNull CheckBox pmrCheckbox, @NonNull EditText searchAdress,
      @NonNull CardView searchContainer, @NonNull ConstraintLayout searchDateContainer,
      @NonNull LinearLayout searchEditContainer, @NonNull TextView startDate,
      @NonNull LinearLayout startDateLayout, @NonNull ViewOverlayErrorBinding viewOverlayError,
      @NonNull ViewOverlayFirstTimeBinding viewOverlayFirstTime,
      @NonNull ViewOverlayNoResultBinding viewOverlayNoResult,
      @NonNull ViewSiteMapBinding viewSiteMap) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.coordinatorLayout = coordinatorLayout;
    this.cpfButton = cpfButton;
    this.endDate = endDate;
    this.endDateLayout = endDateLayout;
    this.imageSearch = imageSearch;
    this.mapView = mapView;
    this.mapViewLayout = mapViewLayout;
    this.noNetworkLayout = noNetworkLayout;
    this.pmrCheckbox = pmrCheckbox;
    this.searchAdress = searchAdress;
    this.searchContainer = searchContainer;
    this.searchDateContainer = searchDateContainer;
    this.searchEditContainer = searchEditContainer;
    this.startDate = startDate;
    this.startDateLayout = startDateLayout;
    this.viewOverlayError = viewOverlayError;
    this.viewOverlayFirstTime = viewOverlayFirstTime;
    this.viewOverlayNoResult = viewOverlayNoResult;
    this.viewSiteMap = viewSiteMap;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, the type bind cast the root to.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root is returned detached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentExamMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExamMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so that inflate returns the layout root itself. With true it
    // would return parent, and bind would then search the wrong view. parent still supplies the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_exam_map, parent, false);
    // parent is dereferenced only here, so passing true with a null parent throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree. findViewById searches rootView and its descendants, and
   * where an id occurs more than once, the first match found is the one bound.
   */
  @NonNull
  public static FragmentExamMapBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      NestedScrollView bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      FrameLayout coordinatorLayout = rootView.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.cpf_button;
      Button cpfButton = rootView.findViewById(id);
      if (cpfButton == null) {
        break missingId;
      }

      id = R.id.endDate;
      TextView endDate = rootView.findViewById(id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_date_layout;
      LinearLayout endDateLayout = rootView.findViewById(id);
      if (endDateLayout == null) {
        break missingId;
      }

      id = R.id.imageSearch;
      ImageView imageSearch = rootView.findViewById(id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.map_view_layout;
      CoordinatorLayout mapViewLayout = rootView.findViewById(id);
      if (mapViewLayout == null) {
        break missingId;
      }

      id = R.id.no_network_layout;
      View noNetworkLayout = rootView.findViewById(id);
      if (noNetworkLayout == null) {
        break missingId;
      }
      // An included layout is found as a plain View and then handed to its binding's bind. That
      // bind applies the same missing-view check to the included children and can throw on its
      // own.
      IncludeNotNetworkBinding binding_noNetworkLayout = IncludeNotNetworkBinding.bind(noNetworkLayout);

      id = R.id.pmr_checkbox;
      CheckBox pmrCheckbox = rootView.findViewById(id);
      if (pmrCheckbox == null) {
        break missingId;
      }

      id = R.id.searchAdress;
      EditText searchAdress = rootView.findViewById(id);
      if (searchAdress == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      CardView searchContainer = rootView.findViewById(id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchDateContainer;
      ConstraintLayout searchDateContainer = rootView.findViewById(id);
      if (searchDateContainer == null) {
        break missingId;
      }

      id = R.id.searchEditContainer;
      LinearLayout searchEditContainer = rootView.findViewById(id);
      if (searchEditContainer == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextView startDate = rootView.findViewById(id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_date_layout;
      LinearLayout startDateLayout = rootView.findViewById(id);
      if (startDateLayout == null) {
        break missingId;
      }

      id = R.id.view_overlay_error;
      View viewOverlayError = rootView.findViewById(id);
      if (viewOverlayError == null) {
        break missingId;
      }
      ViewOverlayErrorBinding binding_viewOverlayError = ViewOverlayErrorBinding.bind(viewOverlayError);

      id = R.id.view_overlay_first_time;
      View viewOverlayFirstTime = rootView.findViewById(id);
      if (viewOverlayFirstTime == null) {
        break missingId;
      }
      ViewOverlayFirstTimeBinding binding_viewOverlayFirstTime = ViewOverlayFirstTimeBinding.bind(viewOverlayFirstTime);

      id = R.id.view_overlay_no_result;
      View viewOverlayNoResult = rootView.findViewById(id);
      if (viewOverlayNoResult == null) {
        break missingId;
      }
      ViewOverlayNoResultBinding binding_viewOverlayNoResult = ViewOverlayNoResultBinding.bind(viewOverlayNoResult);

      id = R.id.view_site_map;
      View viewSiteMap = rootView.findViewById(id);
      if (viewSiteMap == null) {
        break missingId;
      }
      ViewSiteMapBinding binding_viewSiteMap = ViewSiteMapBinding.bind(viewSiteMap);

      // The cast runs only after all lookups succeed, so a root of another type throws
      // ClassCastException here even when every child exists.
      return new FragmentExamMapBinding((FrameLayout) rootView, bottomSheet, coordinatorLayout,
          cpfButton, endDate, endDateLayout, imageSearch, mapView, mapViewLayout,
          binding_noNetworkLayout, pmrCheckbox, searchAdress, searchContainer, searchDateContainer,
          searchEditContainer, startDate, startDateLayout, binding_viewOverlayError,
          binding_viewOverlayFirstTime, binding_viewOverlayNoResult, binding_viewSiteMap);
    }
    // Reached only by a break, with id holding the last id tried, e.g. R.id.map_view if the map is
    // absent. getResourceName turns it into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
