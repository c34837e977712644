/*
 * Holds typed references into the NEPH step layout: a LinearLayout root holding two buttons, a
 * TextInputLayout, a TextInputEditText, a TextView, an ImageButton and a ScrollView. Both inflate
 * overloads build the view tree and pass it to bind. bind resolves all seven children by ID in
 * field order and calls the private constructor only when none is missing, so no field of a
 * returned holder is null.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cyvivik.garrino.codedelaroute.R;

/**
 * Fields are final and public; the holder is created only through bind.
 */
public final class FragmentNephStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEmailNeph;

  @NonNull
  public final Button btnNextStep;

  @NonNull
  public final TextInputLayout formNeph;

  /**
   * formNeph and formNephEditText are looked up by separate IDs, and each must be present on its
   * own for bind to succeed.
   */
  @NonNull
  public final TextInputEditText formNephEditText;

  @NonNull
  public final TextView nephAskFiles;

  @NonNull
  public final ImageButton nephDetailAccess;

  /**
   * scrollContainer is found by ID among the root's descendants; it is not the root, which is a
   * LinearLayout.
   */
  @NonNull
  public final ScrollView scrollContainer;

  private FragmentNephStepBinding(@NonNull LinearLayout rootView, @NonNull Button btnEmailNeph,
      @NonNull Button btnNextStep, @NonNull TextInputLayout formNeph,
      @NonNull TextInputEditText formNephEditText, @NonNull TextView nephAskFiles,
      @NonNull ImageButton nephDetailAccess, @NonNull ScrollView scrollContainer) {
    this.rootView = rootView;
    this.btnEmailNeph = btnEmailNeph;
    this.btnNextStep = btnNextStep;
    this.formNeph = formNeph;
    this.formNephEditText = formNephEditText;
    this.nephAskFiles = nephAskFiles;
    this.nephDetailAccess = nephDetailAccess;
    this.scrollContainer = scrollContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNephStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent ignores the root's layout_* attributes, since no parent params
    // can be made.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNephStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_neph_step, parent, false);
    if (attachToParent) {
      // Needs a non-null parent here. The root is attached before bind, so it stays in the parent
      // if a view is missing.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNephStepBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The first null stops the checks. For example, if neph_ask_files and scrollContainer are both
    // absent, the message names neph_ask_files.
    missingId: {
      id = R.id.btn_email_neph;
      Button btnEmailNeph = (Button) rootView.findViewById(id);
      if (btnEmailNeph == null) {
        break missingId;
      }

      id = R.id.btn_next_step;
      Button btnNextStep = (Button) rootView.findViewById(id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.form_neph;
      TextInputLayout formNeph = (TextInputLayout) rootView.findViewById(id);
      if (formNeph == null) {
        break missingId;
      }

      id = R.id.form_neph_edit_text;
      // The cast requires the Material TextInputEditText class at this ID; a plain EditText there
      // throws ClassCastException.
      TextInputEditText formNephEditText = (TextInputEditText) rootView.findViewById(id);
      if (formNephEditText == null) {
        break missingId;
      }

      id = R.id.neph_ask_files;
      TextView nephAskFiles = (TextView) rootView.findViewById(id);
      if (nephAskFiles == null) {
        break missingId;
      }

      id = R.id.neph_detail_access;
      ImageButton nephDetailAccess = (ImageButton) rootView.findViewById(id);
      if (nephDetailAccess == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      ScrollView scrollContainer = (ScrollView) rootView.findViewById(id);
      if (scrollContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for a root of another
      // type.
      return new FragmentNephStepBinding((LinearLayout) rootView, btnEmailNeph, btnNextStep,
          formNeph, formNephEditText, nephAskFiles, nephDetailAccess, scrollContainer);
    }
    // getResourceName gives the failing ID's package:id/name string; an unknown ID throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
