/*
 * Holds the exam-booking calendar screen's view tree, rooted at a FrameLayout. Its fields are a
 * content layout, start and end date text views with their layouts, a search image, an address
 * field, search containers, a checkbox, a ViewPager2, and a nested binding for an included
 * no-network layout. The inflate overloads build the tree and pass it to bind, which looks up
 * thirteen ids in a fixed order and throws a NullPointerException naming the first one absent. For
 * the included layout, bind finds its root view by id and wraps it with
 * IncludeNotNetworkBinding.bind, so its children are reached through noNetworkLayout rather than
 * through fields here.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentExamBookingCalendarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final LinearLayout endDateLayout;

  @NonNull
  public final ImageView imageSearch;

  /**
   * Unlike the other fields this is a binding, not a View. The included layout's root is found
   * under the no_network_layout id, and its own children sit behind this object.
   */
  @NonNull
  public final IncludeNotNetworkBinding noNetworkLayout;

  @NonNull
  public final ViewPager2 pager;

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

  private FragmentExamBookingCalendarBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView endDate,
      @NonNull LinearLayout endDateLayout, @NonNull ImageView imageSearch,
      @NonNull IncludeNotNetworkBinding noNetworkLayout, @NonNull ViewPager2 pager,
      @NonNull CheckBox pmrCheckbox, @NonNull EditText searchAdress,
      @NonNull CardView searchContainer, @NonNull ConstraintLayout searchDateContainer,
      @NonNull LinearLayout searchEditContainer, @NonNull TextView startDate,
      @NonNull LinearLayout startDateLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.endDate = endDate;
    this.endDateLayout = endDateLayout;
    this.imageSearch = imageSearch;
    this.noNetworkLayout = noNetworkLayout;
    this.pager = pager;
    this.pmrCheckbox = pmrCheckbox;
    this.searchAdress = searchAdress;
    this.searchContainer = searchContainer;
    this.searchDateContainer = searchDateContainer;
    this.searchEditContainer = searchEditContainer;
    this.startDate = startDate;
    this.startDateLayout = startDateLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExamBookingCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExamBookingCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach: parent, if given, only supplies layout params for the root,
    // and addView below attaches it, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_exam_booking_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExamBookingCalendarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each findViewById searches rootView and all its descendants, so views inside nested
    // containers such as searchContainer are found from the root just like direct children.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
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

      id = R.id.no_network_layout;
      View noNetworkLayout = rootView.findViewById(id);
      if (noNetworkLayout == null) {
        break missingId;
      }
      // The included root is wrapped as soon as it is found, before the remaining eight ids are
      // checked. If one of those is missing, this nested binding is built and then dropped when
      // the exception is thrown.
      IncludeNotNetworkBinding binding_noNetworkLayout = IncludeNotNetworkBinding.bind(noNetworkLayout);

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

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

      // The root must be a FrameLayout for this cast. The wrapped included binding, not its raw
      // View, is what gets stored.
      return new FragmentExamBookingCalendarBinding((FrameLayout) rootView, contentLayout, endDate,
          endDateLayout, imageSearch, binding_noNetworkLayout, pager, pmrCheckbox, searchAdress,
          searchContainer, searchDateContainer, searchEditContainer, startDate, startDateLayout);
    }
    // getResourceName gives package:type/entry, so a missing pager, for example, reports the pager
    // entry's name rather than an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
