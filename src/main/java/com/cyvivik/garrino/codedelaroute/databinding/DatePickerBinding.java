/*
 * Binds the date_picker layout: a LinearLayout root with three NumberPickers for day, month and
 * year. bind finds the pickers by id in that order and throws on the first one that is absent. The
 * root is also kept as the public parent field.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class DatePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker day;

  @NonNull
  public final NumberPicker month;

  /**
   * The same object as the root, not a child, and unrelated to the ViewGroup parent argument of
   * inflate.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final NumberPicker year;

  private DatePickerBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker day,
      @NonNull NumberPicker month, @NonNull LinearLayout parent, @NonNull NumberPicker year) {
    this.rootView = rootView;
    this.day = day;
    this.month = month;
    this.parent = parent;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here is the inflate argument, which only supplies layout params. Attaching needs
    // attachToParent true and a non-null parent.
    View root = inflater.inflate(R.layout.date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.day;
      NumberPicker day = rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      id = R.id.month;
      NumberPicker month = rootView.findViewById(id);
      if (month == null) {
        break missingId;
      }

      // The cast sits between the month and year lookups, so a root that is not a LinearLayout
      // throws ClassCastException only after day and month were found.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.year;
      NumberPicker year = rootView.findViewById(id);
      if (year == null) {
        break missingId;
      }

      return new DatePickerBinding((LinearLayout) rootView, day, month, parent, year);
    }
    // If day and year are both missing, only day is named, since the search stops at the first
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
