/*
 * Binds the fragment_confirm_user_infos layout to thirty-five typed child references plus its
 * FrameLayout root. The children are text views, text input layouts, image views, radio buttons, a
 * checkbox, an image button, containers and a button. inflate creates the view tree and hands it
 * to bind, which resolves the children one at a time in a fixed order and constructs the holder
 * only once all of them are present. The first absent id stops the search and surfaces as a
 * NullPointerException carrying that id's resource name, so later ids are not checked in that
 * case. All fields are final and set once, so a holder always reflects a single view tree.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentConfirmUserInfosBinding implements ViewBinding {
  /**
   * This is the layout's outermost view itself, not a child found by id, so bind casts it rather
   * than looking it up.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addressExam;

  @NonNull
  public final LinearLayout allContainer;

  @NonNull
  public final TextView centerExam;

  @NonNull
  public final TextView dateExamCollapse;

  @NonNull
  public final TextView dateExamExpand;

  @NonNull
  public final LinearLayout globalContainer;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final LinearLayout infoReservation;

  /**
   * The input fields are held as TextInputLayout containers, so callers reach the typed text
   * through each layout's inner edit text rather than directly.
   */
  @NonNull
  public final TextInputLayout inputBirthday;

  @NonNull
  public final TextInputLayout inputCity;

  @NonNull
  public final TextInputLayout inputFirstname;

  @NonNull
  public final TextInputLayout inputLastName;

  @NonNull
  public final TextInputLayout inputMail;

  @NonNull
  public final TextInputLayout inputNeph;

  @NonNull
  public final TextInputLayout inputPhone;

  @NonNull
  public final TextInputLayout inputPostalAddress;

  @NonNull
  public final TextInputLayout inputPostalCode;

  /**
   * The iv fields are typed AppCompatImageView, so the layout must declare these ids with that
   * class or a subclass; otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivAddress;

  @NonNull
  public final AppCompatImageView ivBirthday;

  @NonNull
  public final AppCompatImageView ivCity;

  @NonNull
  public final AppCompatImageView ivCp;

  @NonNull
  public final AppCompatImageView ivGender;

  @NonNull
  public final AppCompatImageView ivMail;

  @NonNull
  public final AppCompatImageView ivName;

  @NonNull
  public final AppCompatImageView ivNephNumber;

  @NonNull
  public final AppCompatImageView ivPhone;

  @NonNull
  public final ImageButton nephDetailAccess;

  @NonNull
  public final CheckBox pmrCheckbox;

  @NonNull
  public final RadioButton rbtnMiss;

  @NonNull
  public final RadioButton rbtnMister;

  /**
   * This FrameLayout is a separate child inside the tree, distinct from the FrameLayout root
   * returned by getRoot.
   */
  @NonNull
  public final FrameLayout summaryBookingContainer;

  @NonNull
  public final LinearLayout testcontainer;

  @NonNull
  public final LinearLayout testt;

  @NonNull
  public final TextView tvReservation;

  @NonNull
  public final Button validateButton;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null. Many parameters share a type, such as the nine TextInputLayouts and nine
   * AppCompatImageViews. Argument order must therefore match the single call in bind exactly,
   * because a swap would still compile and silently bind the wrong view to a field.
   */
  private FragmentConfirmUserInfosBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addressExam, @NonNull LinearLayout allContainer,
      @NonNull TextView centerExam, @NonNull TextView dateExamCollapse,
      @NonNull TextView dateExamExpand, @NonNull LinearLayout globalContainer,
      @NonNull ImageView imageSearch, @NonNull LinearLayout infoReservation,
      @NonNull TextInputLayout inputBirthday, @NonNull TextInputLayout inputCity,
      @NonNull TextInputLayout inputFirstname, @NonNull TextInputLayout inputLastName,
      @NonNull TextInputLayout inputMail, @NonNull TextInputLayout inputNeph,
      @NonNull TextInputLayout inputPhone, @NonNull TextInputLayout inputPostalAddress,
      @NonNull TextInputLayout inputPostalCode, @NonNull AppCompatImageView ivAddress,
      @NonNull AppCompatImageView ivBirthday, @NonNull AppCompatImageView ivCity,
      @NonNull AppCompatImageView ivCp, @NonNull AppCompatImageView ivGender,
      @NonNull AppCompatImageView ivMail, @NonNull AppCompatImageView ivName,
      @NonNull AppCompatImageView ivNephNumber, @NonNull AppCompatImageView ivPhone,
      @NonNull ImageButton nephDetailAccess, @NonNull CheckBox pmrCheckbox,
      @NonNull RadioButton rbtnMiss, @NonNull RadioButton rbtnMister,
      @NonNull FrameLayout summaryBookingContainer, @NonNull LinearLayout testcontainer,
      @NonNull LinearLayout testt, @NonNull TextView tvReservation, @NonNull Button validateButton) {
    this.rootView = rootView;
    this.addressExam = addressExam;
    this.allContainer = allContainer;
    this.centerExam = centerExam;
    this.dateExamCollapse = dateExamCollapse;
    this.dateExamExpand = dateExamExpand;
    this.globalContainer = globalContainer;
    this.imageSearch = imageSearch;
    this.infoReservation = infoReservation;
    this.inputBirthday = inputBirthday;
    this.inputCity = inputCity;
    this.inputFirstname = inputFirstname;
    this.inputLastName = inputLastName;
    this.inputMail = inputMail;
    this.inputNeph = inputNeph;
    this.inputPhone = inputPhone;
    this.inputPostalAddress = inputPostalAddress;
    this.inputPostalCode = inputPostalCode;
    this.ivAddress = ivAddress;
    this.ivBirthday = ivBirthday;
    this.ivCity = ivCity;
    this.ivCp = ivCp;
    this.ivGender = ivGender;
    this.ivMail = ivMail;
    this.ivName = ivName;
    this.ivNephNumber = ivNephNumber;
    this.ivPhone = ivPhone;
    this.nephDetailAccess = nephDetailAccess;
    this.pmrCheckbox = pmrCheckbox;
    this.rbtnMiss = rbtnMiss;
    this.rbtnMister = rbtnMister;
    this.summaryBookingContainer = summaryBookingContainer;
    this.testcontainer = testcontainer;
    this.testt = testt;
    this.tvReservation = tvReservation;
    this.validateButton = validateButton;
  }

  /**
   * Gives back the same object that was passed to bind, as required by ViewBinding.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root gets no container layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentConfirmUserInfosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmUserInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confirm_user_infos, parent, false);
    // parent is declared nullable but is dereferenced here, so callers that ask to attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, so if a required id is missing the root has already been
    // added to parent when bind throws.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds these ids, including one inflated elsewhere. findViewById
   * searches rootView itself and all its descendants.
   */
  @NonNull
  public static FragmentConfirmUserInfosBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below while id
    // still holds the failing id. Control reaches the code after the block only through such a
    // break, because the block ends in a return.
    missingId: {
      id = R.id.address_exam;
      TextView addressExam = rootView.findViewById(R.id.address_exam);
      if (addressExam == null) {
        break missingId;
      }

      id = R.id.allContainer;
      LinearLayout allContainer = rootView.findViewById(R.id.allContainer);
      if (allContainer == null) {
        break missingId;
      }

      id = R.id.center_exam;
      TextView centerExam = rootView.findViewById(R.id.center_exam);
      if (centerExam == null) {
        break missingId;
      }

      id = R.id.date_exam_collapse;
      TextView dateExamCollapse = rootView.findViewById(R.id.date_exam_collapse);
      if (dateExamCollapse == null) {
        break missingId;
      }

      id = R.id.date_exam_expand;
      TextView dateExamExpand = rootView.findViewById(R.id.date_exam_expand);
      if (dateExamExpand == null) {
        break missingId;
      }

      id = R.id.global_container;
      LinearLayout globalContainer = rootView.findViewById(R.id.global_container);
      if (globalContainer == null) {
        break missingId;
      }

      id = R.id.imageSearch;
      ImageView imageSearch = rootView.findViewById(R.id.imageSearch);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.info_reservation;
      LinearLayout infoReservation = rootView.findViewById(R.id.info_reservation);
      if (infoReservation == null) {
        break missingId;
      }

      // Lookups follow the field declaration order, which decides which id is reported when
      // several are missing. For example, if both input_birthday and validate_button are absent,
      // only input_birthday is named.
      id = R.id.input_birthday;
      TextInputLayout inputBirthday = rootView.findViewById(R.id.input_birthday);
      if (inputBirthday == null) {
        break missingId;
      }

      id = R.id.input_city;
      TextInputLayout inputCity = rootView.findViewById(R.id.input_city);
      if (inputCity == null) {
        break missingId;
      }

      id = R.id.input_firstname;
      TextInputLayout inputFirstname = rootView.findViewById(R.id.input_firstname);
      if (inputFirstname == null) {
        break missingId;
      }

      id = R.id.input_last_name;
      TextInputLayout inputLastName = rootView.findViewById(R.id.input_last_name);
      if (inputLastName == null) {
        break missingId;
      }

      id = R.id.input_mail;
      TextInputLayout inputMail = rootView.findViewById(R.id.input_mail);
      if (inputMail == null) {
        break missingId;
      }

      id = R.id.input_neph;
      TextInputLayout inputNeph = rootView.findViewById(R.id.input_neph);
      if (inputNeph == null) {
        break missingId;
      }

      id = R.id.input_phone;
      TextInputLayout inputPhone = rootView.findViewById(R.id.input_phone);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.input_postal_address;
      TextInputLayout inputPostalAddress = rootView.findViewById(R.id.input_postal_address);
      if (inputPostalAddress == null) {
        break missingId;
      }

      id = R.id.input_postal_code;
      TextInputLayout inputPostalCode = rootView.findViewById(R.id.input_postal_code);
      if (inputPostalCode == null) {
        break missingId;
      }

      id = R.id.iv_address;
      AppCompatImageView ivAddress = rootView.findViewById(R.id.iv_address);
      if (ivAddress == null) {
        break missingId;
      }

      id = R.id.iv_birthday;
      AppCompatImageView ivBirthday = rootView.findViewById(R.id.iv_birthday);
      if (ivBirthday == null) {
        break missingId;
      }

      id = R.id.iv_city;
      AppCompatImageView ivCity = rootView.findViewById(R.id.iv_city);
      if (ivCity == null) {
        break missingId;
      }

      id = R.id.iv_cp;
      AppCompatImageView ivCp = rootView.findViewById(R.id.iv_cp);
      if (ivCp == null) {
        break missingId;
      }

      id = R.id.iv_gender;
      AppCompatImageView ivGender = rootView.findViewById(R.id.iv_gender);
      if (ivGender == null) {
        break missingId;
      }

      id = R.id.iv_mail;
      AppCompatImageView ivMail = rootView.findViewById(R.id.iv_mail);
      if (ivMail == null) {
        break missingId;
      }

      id = R.id.iv_name;
      AppCompatImageView ivName = rootView.findViewById(R.id.iv_name);
      if (ivName == null) {
        break missingId;
      }

      id = R.id.iv_neph_number;
      AppCompatImageView ivNephNumber = rootView.findViewById(R.id.iv_neph_number);
      if (ivNephNumber == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      AppCompatImageView ivPhone = rootView.findViewById(R.id.iv_phone);
      if (ivPhone == null) {
        break missingId;
      }

      // The R.id names mix snake case and camel case, for example allContainer beside
      // neph_detail_access. Each constant must match the layout's id exactly, or the lookup
      // returns null and bind throws.
      id = R.id.neph_detail_access;
      ImageButton nephDetailAccess = rootView.findViewById(R.id.neph_detail_access);
      if (nephDetailAccess == null) {
        break missingId;
      }

      id = R.id.pmr_checkbox;
      CheckBox pmrCheckbox = rootView.findViewById(R.id.pmr_checkbox);
      if (pmrCheckbox == null) {
        break missingId;
      }

      id = R.id.rbtn_miss;
      RadioButton rbtnMiss = rootView.findViewById(R.id.rbtn_miss);
      if (rbtnMiss == null) {
        break missingId;
      }

      id = R.id.rbtn_mister;
      RadioButton rbtnMister = rootView.findViewById(R.id.rbtn_mister);
      if (rbtnMister == null) {
        break missingId;
      }

      id = R.id.summary_booking_container;
      FrameLayout summaryBookingContainer = rootView.findViewById(R.id.summary_booking_container);
      if (summaryBookingContainer == null) {
        break missingId;
      }

      // testcontainer and testt are required in the same way as every other child. Removing either
      // from the layout makes bind throw, even if nothing reads the field.
      id = R.id.testcontainer;
      LinearLayout testcontainer = rootView.findViewById(R.id.testcontainer);
      if (testcontainer == null) {
        break missingId;
      }

      id = R.id.testt;
      LinearLayout testt = rootView.findViewById(R.id.testt);
      if (testt == null) {
        break missingId;
      }

      id = R.id.tv_reservation;
      TextView tvReservation = rootView.findViewById(R.id.tv_reservation);
      if (tvReservation == null) {
        break missingId;
      }

      id = R.id.validate_button;
      Button validateButton = rootView.findViewById(R.id.validate_button);
      if (validateButton == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a FrameLayout. The arguments follow the
      // constructor's parameter order one for one.
      return new FragmentConfirmUserInfosBinding((FrameLayout) rootView, addressExam, allContainer,
          centerExam, dateExamCollapse, dateExamExpand, globalContainer, imageSearch,
          infoReservation, inputBirthday, inputCity, inputFirstname, inputLastName, inputMail,
          inputNeph, inputPhone, inputPostalAddress, inputPostalCode, ivAddress, ivBirthday, ivCity,
          ivCp, ivGender, ivMail, ivName, ivNephNumber, ivPhone, nephDetailAccess, pmrCheckbox,
          rbtnMiss, rbtnMister, summaryBookingContainer, testcontainer, testt, tvReservation,
          validateButton);
    }
    // getResourceName turns the recorded int into a package:type/name string. For example, if only
    // validate_button is absent, the message ends in :id/validate_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any holder exists, so a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
