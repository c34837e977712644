/*
 * Holds typed references into the payment status layout: a ScrollView root, seven TextViews and
 * two Buttons for booking actions, and a LinearLayout reservation block. Both inflate overloads
 * build the view tree and pass it to bind. bind resolves the nine children by ID in field order
 * and returns a holder only when all of them exist. The first missing view, in that order, is the
 * one reported.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * Immutable holder: each of the nine view fields is final and set once in the private constructor.
 */
public final class FragmentPaymentStatusBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView adressExam;

  @NonNull
  public final TextView centerExam;

  @NonNull
  public final TextView dateExamExpand;

  @NonNull
  public final TextView desc;

  @NonNull
  public final Button doAnotherBookingButton;

  @NonNull
  public final Button finishBookingButton;

  @NonNull
  public final TextView idBooking;

  /**
   * infoReservation is typed as LinearLayout, so the view at info_reservation must be that class
   * or a subclass.
   */
  @NonNull
  public final LinearLayout infoReservation;

  @NonNull
  public final TextView title;

  private FragmentPaymentStatusBinding(@NonNull ScrollView rootView, @NonNull TextView adressExam,
      @NonNull TextView centerExam, @NonNull TextView dateExamExpand, @NonNull TextView desc,
      @NonNull Button doAnotherBookingButton, @NonNull Button finishBookingButton,
      @NonNull TextView idBooking, @NonNull LinearLayout infoReservation,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.adressExam = adressExam;
    this.centerExam = centerExam;
    this.dateExamExpand = dateExamExpand;
    this.desc = desc;
    this.doAnotherBookingButton = doAnotherBookingButton;
    this.finishBookingButton = finishBookingButton;
    this.idBooking = idBooking;
    this.infoReservation = infoReservation;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means layout_* attributes on the layout's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, while attaching is left to the
    // check below.
    View root = inflater.inflate(R.layout.fragment_payment_status, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. Adding comes before bind, so a
      // later failure leaves the root attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentStatusBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The nine lookups run in the order below. For example, if desc, id_booking and title are all
    // missing, the exception names desc, because the block is left at the first null.
    missingId: {
      id = R.id.adress_exam;
      TextView adressExam = (TextView) rootView.findViewById(id);
      if (adressExam == null) {
        break missingId;
      }

      id = R.id.center_exam;
      TextView centerExam = (TextView) rootView.findViewById(id);
      if (centerExam == null) {
        break missingId;
      }

      id = R.id.date_exam_expand;
      TextView dateExamExpand = (TextView) rootView.findViewById(id);
      if (dateExamExpand == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = (TextView) rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.do_another_booking_button;
      Button doAnotherBookingButton = (Button) rootView.findViewById(id);
      if (doAnotherBookingButton == null) {
        break missingId;
      }

      id = R.id.finish_booking_button;
      Button finishBookingButton = (Button) rootView.findViewById(id);
      if (finishBookingButton == null) {
        break missingId;
      }

      id = R.id.id_booking;
      TextView idBooking = (TextView) rootView.findViewById(id);
      if (idBooking == null) {
        break missingId;
      }

      id = R.id.info_reservation;
      LinearLayout infoReservation = (LinearLayout) rootView.findViewById(id);
      if (infoReservation == null) {
        break missingId;
      }

      // title is looked up last, so it is reported missing only when the other eight views were
      // found.
      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ScrollView; a root of another type throws ClassCastException after all
      // nine lookups pass.
      return new FragmentPaymentStatusBinding((ScrollView) rootView, adressExam, centerExam,
          dateExamExpand, desc, doAnotherBookingButton, finishBookingButton, idBooking,
          infoReservation, title);
    }
    // getResourceName makes a package:id/name string for the failing ID. It throws
    // Resources.NotFoundException if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
