/*
 * Holds the exam-booking summary screen's view tree, rooted at a ScrollView, with a Button and a
 * ViewPager2. The inflate overloads build the tree and hand it to bind, which finds both children
 * by id in order and throws a NullPointerException naming the first absent one.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentExamBookingSummaryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bookOtherDateButton;

  @NonNull
  public final ViewPager2 bookingPager;

  private FragmentExamBookingSummaryBinding(@NonNull ScrollView rootView,
      @NonNull Button bookOtherDateButton, @NonNull ViewPager2 bookingPager) {
    this.rootView = rootView;
    this.bookOtherDateButton = bookOtherDateButton;
    this.bookingPager = bookingPager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExamBookingSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExamBookingSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach: parent only lends the root its layout params, and addView below
    // attaches, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_exam_booking_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExamBookingSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If book_other_date_button is missing, booking_pager is never looked up, so only the first
    // absent id is reported even when both are gone.
    missingId: {
      id = R.id.book_other_date_button;
      Button bookOtherDateButton = rootView.findViewById(id);
      if (bookOtherDateButton == null) {
        break missingId;
      }

      id = R.id.booking_pager;
      ViewPager2 bookingPager = rootView.findViewById(id);
      if (bookingPager == null) {
        break missingId;
      }

      // The root is cast to ScrollView; another root type throws a ClassCastException.
      return new FragmentExamBookingSummaryBinding((ScrollView) rootView, bookOtherDateButton,
          bookingPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
