/*
 * Holds typed references to a LinearLayout row containing a Button and a DatePickerView, so
 * callers use final fields instead of repeated id lookups. Both inflate overloads inflate the
 * layout and hand the root to bind, and callers with a root already inflated call bind directly.
 * Every child is resolved before the object is built, so a missing view fails at creation rather
 * than at first use.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrino.cdr.presentation.ui.view.DatePickerView;
import com.cyvivik.garrino.codedelaroute.R;

public final class IncludeUserDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: it comes from casting the root, not from an id lookup, so it and
   * getRoot() are one view.
   */
  @NonNull
  public final LinearLayout userDate;

  @NonNull
  public final Button userDateCheck;

  @NonNull
  public final DatePickerView userEditDate;

  private IncludeUserDateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout userDate,
      @NonNull Button userDateCheck, @NonNull DatePickerView userEditDate) {
    this.rootView = rootView;
    this.userDate = userDate;
    this.userDateCheck = userDateCheck;
    this.userEditDate = userEditDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeUserDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeUserDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only supplies layout params. The addView below
    // attaches the view, which means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_user_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeUserDateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id looked up, so after a break it names the first child not found.
    // For example, if the button is found but the date picker is not, id is R.id.user_edit_date
    // and the message names that entry.
    missingId: {
      LinearLayout userDate = (LinearLayout) rootView;

      id = R.id.user_date_check;
      Button userDateCheck = rootView.findViewById(id);
      if (userDateCheck == null) {
        break missingId;
      }

      id = R.id.user_edit_date;
      DatePickerView userEditDate = rootView.findViewById(id);
      if (userEditDate == null) {
        break missingId;
      }

      return new IncludeUserDateBinding((LinearLayout) rootView, userDate, userDateCheck,
          userEditDate);
    }
    // getResourceName yields the full "package:id/entry" form, which makes the exception point at
    // the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
