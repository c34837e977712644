/*
 * Binds a NestedScrollView that contains four TextViews and two Buttons as final fields. Callers
 * fill the texts and wire the buttons through these fields. The inflate overloads inflate the
 * layout and delegate to bind. bind looks up every child by id in a fixed order and aborts on the
 * first one missing, so callers never see a null field.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemBookingSummaryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The field name follows the layout id adress_exam exactly. Changing the spelling here without
   * changing the id would break the lookup.
   */
  @NonNull
  public final TextView adressExam;

  @NonNull
  public final Button cancelBookingButton;

  @NonNull
  public final TextView centerExam;

  @NonNull
  public final TextView dateExamExpand;

  @NonNull
  public final Button getSummons;

  @NonNull
  public final TextView idBooking;

  private ItemBookingSummaryBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView adressExam, @NonNull Button cancelBookingButton,
      @NonNull TextView centerExam, @NonNull TextView dateExamExpand, @NonNull Button getSummons,
      @NonNull TextView idBooking) {
    this.rootView = rootView;
    this.adressExam = adressExam;
    this.cancelBookingButton = cancelBookingButton;
    this.centerExam = centerExam;
    this.dateExamExpand = dateExamExpand;
    this.getSummons = getSummons;
    this.idBooking = idBooking;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookingSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookingSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent contributes only layout params. The
    // explicit addView follows when attachToParent is true, and a null parent then fails there.
    View root = inflater.inflate(R.layout.item_booking_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookingSummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every child is found through findViewById on the root, which searches the whole scroll
    // content. A NestedScrollView holds one direct child, so these views are descendants rather
    // than direct children.
    missingId: {
      id = R.id.adress_exam;
      TextView adressExam = rootView.findViewById(id);
      if (adressExam == null) {
        break missingId;
      }

      id = R.id.cancel_booking_button;
      Button cancelBookingButton = rootView.findViewById(id);
      if (cancelBookingButton == null) {
        break missingId;
      }

      id = R.id.center_exam;
      TextView centerExam = rootView.findViewById(id);
      if (centerExam == null) {
        break missingId;
      }

      id = R.id.date_exam_expand;
      TextView dateExamExpand = rootView.findViewById(id);
      if (dateExamExpand == null) {
        break missingId;
      }

      id = R.id.get_summons;
      Button getSummons = rootView.findViewById(id);
      if (getSummons == null) {
        break missingId;
      }

      // Checked last, so a layout missing only id_booking still runs the five earlier lookups
      // before failing.
      id = R.id.id_booking;
      TextView idBooking = rootView.findViewById(id);
      if (idBooking == null) {
        break missingId;
      }

      return new ItemBookingSummaryBinding((NestedScrollView) rootView, adressExam,
          cancelBookingButton, centerExam, dateExamExpand, getSummons, idBooking);
    }
    // id holds the failing lookup's id. For example, a missing get_summons button gives a message
    // ending in "id/get_summons".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
