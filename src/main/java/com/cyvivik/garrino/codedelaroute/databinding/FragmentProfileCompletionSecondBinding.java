/*
 * Wraps the second profile-completion layout, a ConstraintLayout root with nineteen required child
 * views. Four groups each have a card, a label and a text, and one group has an extra image. The
 * rest are two bubble tooltips, an image, a button and a text-input pair. inflate builds the tree
 * and delegates to bind, which resolves the ids in a fixed order and throws on the first one
 * missing. The binding then hands out these views directly through its final fields.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.library.bubbleview.BubbleTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentProfileCompletionSecondBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final CardView domainCard;

  @NonNull
  public final TextView domainLabel;

  @NonNull
  public final TextView domainText;

  @NonNull
  public final CardView levelAndDiplomaCard;

  @NonNull
  public final ImageView levelAndDiplomaCue;

  @NonNull
  public final TextView levelAndDiplomaLabel;

  @NonNull
  public final TextView levelAndDiplomaText;

  @NonNull
  public final CardView specialityCard;

  @NonNull
  public final TextView specialityLabel;

  @NonNull
  public final TextView specialityText;

  @NonNull
  public final CardView subdomainCard;

  @NonNull
  public final TextView subdomainLabel;

  @NonNull
  public final TextView subdomainText;

  @NonNull
  public final BubbleTextView tooltipLevelAndDiploma;

  @NonNull
  public final BubbleTextView tooltipZipCode;

  @NonNull
  public final Button validationButton;

  @NonNull
  public final TextInputEditText zipCodeEditText;

  @NonNull
  public final TextInputLayout zipCodeInputLayout;

  /**
   * Private; bind is the only caller and passes only views it has already found.
   */
  private FragmentProfileCompletionSecondBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonImage, @NonNull CardView domainCard,
      @NonNull TextView domainLabel, @NonNull TextView domainText,
      @NonNull CardView levelAndDiplomaCard, @NonNull ImageView levelAndDiplomaCue,
      @NonNull TextView levelAndDiplomaLabel, @NonNull TextView levelAndDiplomaText,
      @NonNull CardView specialityCard, @NonNull TextView specialityLabel,
      @NonNull TextView specialityText, @NonNull CardView subdomainCard,
      @NonNull TextView subdomainLabel, @NonNull TextView subdomainText,
      @NonNull BubbleTextView tooltipLevelAndDiploma, @NonNull BubbleTextView tooltipZipCode,
      @NonNull Button validationButton, @NonNull TextInputEditText zipCodeEditText,
      @NonNull TextInputLayout zipCodeInputLayout) {
    this.rootView = rootView;
    this.buttonImage = buttonImage;
    this.domainCard = domainCard;
    this.domainLabel = domainLabel;
    this.domainText = domainText;
    this.levelAndDiplomaCard = levelAndDiplomaCard;
    this.levelAndDiplomaCue = levelAndDiplomaCue;
    this.levelAndDiplomaLabel = levelAndDiplomaLabel;
    this.levelAndDiplomaText = levelAndDiplomaText;
    this.specialityCard = specialityCard;
    this.specialityLabel = specialityLabel;
    this.specialityText = specialityText;
    this.subdomainCard = subdomainCard;
    this.subdomainLabel = subdomainLabel;
    this.subdomainText = subdomainText;
    this.tooltipLevelAndDiploma = tooltipLevelAndDiploma;
    this.tooltipZipCode = tooltipZipCode;
    this.validationButton = validationButton;
    this.zipCodeEditText = zipCodeEditText;
    this.zipCodeInputLayout = zipCodeInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileCompletionSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileCompletionSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the addView below requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_completion_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileCompletionSecondBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_image;
      ImageView buttonImage = rootView.findViewById(id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.domain_card;
      CardView domainCard = rootView.findViewById(id);
      if (domainCard == null) {
        break missingId;
      }

      id = R.id.domain_label;
      TextView domainLabel = rootView.findViewById(id);
      if (domainLabel == null) {
        break missingId;
      }

      id = R.id.domain_text;
      TextView domainText = rootView.findViewById(id);
      if (domainText == null) {
        break missingId;
      }

      // The group lookups run in alphabetical order of id, not in on-screen order, so the reported
      // view is the alphabetically first one missing.
      id = R.id.level_and_diploma_card;
      CardView levelAndDiplomaCard = rootView.findViewById(id);
      if (levelAndDiplomaCard == null) {
        break missingId;
      }

      id = R.id.level_and_diploma_cue;
      ImageView levelAndDiplomaCue = rootView.findViewById(id);
      if (levelAndDiplomaCue == null) {
        break missingId;
      }

      id = R.id.level_and_diploma_label;
      TextView levelAndDiplomaLabel = rootView.findViewById(id);
      if (levelAndDiplomaLabel == null) {
        break missingId;
      }

      id = R.id.level_and_diploma_text;
      TextView levelAndDiplomaText = rootView.findViewById(id);
      if (levelAndDiplomaText == null) {
        break missingId;
      }

      id = R.id.speciality_card;
      CardView specialityCard = rootView.findViewById(id);
      if (specialityCard == null) {
        break missingId;
      }

      id = R.id.speciality_label;
      TextView specialityLabel = rootView.findViewById(id);
      if (specialityLabel == null) {
        break missingId;
      }

      id = R.id.speciality_text;
      TextView specialityText = rootView.findViewById(id);
      if (specialityText == null) {
        break missingId;
      }

      id = R.id.subdomain_card;
      CardView subdomainCard = rootView.findViewById(id);
      if (subdomainCard == null) {
        break missingId;
      }

      id = R.id.subdomain_label;
      TextView subdomainLabel = rootView.findViewById(id);
      if (subdomainLabel == null) {
        break missingId;
      }

      id = R.id.subdomain_text;
      TextView subdomainText = rootView.findViewById(id);
      if (subdomainText == null) {
        break missingId;
      }

      id = R.id.tooltip_level_and_diploma;
      BubbleTextView tooltipLevelAndDiploma = rootView.findViewById(id);
      if (tooltipLevelAndDiploma == null) {
        break missingId;
      }

      id = R.id.tooltip_zip_code;
      BubbleTextView tooltipZipCode = rootView.findViewById(id);
      if (tooltipZipCode == null) {
        break missingId;
      }

      id = R.id.validation_button;
      Button validationButton = rootView.findViewById(id);
      if (validationButton == null) {
        break missingId;
      }

      id = R.id.zip_code_edit_text;
      TextInputEditText zipCodeEditText = rootView.findViewById(id);
      if (zipCodeEditText == null) {
        break missingId;
      }

      id = R.id.zip_code_input_layout;
      TextInputLayout zipCodeInputLayout = rootView.findViewById(id);
      if (zipCodeInputLayout == null) {
        break missingId;
      }

      // The root is cast only after all nineteen children are found, so a layout with a
      // non-ConstraintLayout root throws ClassCastException here.
      return new FragmentProfileCompletionSecondBinding((ConstraintLayout) rootView, buttonImage,
          domainCard, domainLabel, domainText, levelAndDiplomaCard, levelAndDiplomaCue,
          levelAndDiplomaLabel, levelAndDiplomaText, specialityCard, specialityLabel, specialityText,
          subdomainCard, subdomainLabel, subdomainText, tooltipLevelAndDiploma, tooltipZipCode,
          validationButton, zipCodeEditText, zipCodeInputLayout);
    }
    // id holds the first failed lookup. For example, if domain_card exists but domain_label does
    // not, checking stops at domain_label, and the message ends with "id/domain_label".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
