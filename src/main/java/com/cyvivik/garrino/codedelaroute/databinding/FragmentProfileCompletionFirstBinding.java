/*
 * Wraps the first profile-completion layout, a ConstraintLayout root holding twenty required child
 * views: two barriers, text views, a text-input pair, a card, two BubbleTextViews, an image and a
 * button. inflate builds the view tree and hands it to bind. bind resolves each child id in a
 * fixed order and aborts on the first one not found. The resulting binding holds direct references
 * to those views for as long as the caller keeps it.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.library.bubbleview.BubbleTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentProfileCompletionFirstBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier bottomDigiNewsletter;

  @NonNull
  public final Barrier bottomPartnerNewsletter;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final TextView digiNewsletterDesc;

  @NonNull
  public final TextView digiNewsletterNo;

  @NonNull
  public final TextView digiNewsletterSentence;

  @NonNull
  public final TextView digiNewsletterYes;

  @NonNull
  public final TextInputEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final TextView iAm;

  @NonNull
  public final TextView partnerNewsletterDesc;

  @NonNull
  public final TextView partnerNewsletterNo;

  @NonNull
  public final TextView partnerNewsletterYes;

  @NonNull
  public final TextView partnersNewsletterSentence;

  @NonNull
  public final CardView statusCard;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final BubbleTextView tooltipCompleteProfile;

  @NonNull
  public final BubbleTextView tooltipFirstName;

  @NonNull
  public final Button validationButton;

  @NonNull
  public final TextView whyCompleteProfile;

  /**
   * Private; bind is the only caller, so every argument is a view already found under the root.
   */
  private FragmentProfileCompletionFirstBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bottomDigiNewsletter, @NonNull Barrier bottomPartnerNewsletter,
      @NonNull ImageView buttonImage, @NonNull TextView digiNewsletterDesc,
      @NonNull TextView digiNewsletterNo, @NonNull TextView digiNewsletterSentence,
      @NonNull TextView digiNewsletterYes, @NonNull TextInputEditText firstNameEditText,
      @NonNull TextInputLayout firstNameInputLayout, @NonNull TextView iAm,
      @NonNull TextView partnerNewsletterDesc, @NonNull TextView partnerNewsletterNo,
      @NonNull TextView partnerNewsletterYes, @NonNull TextView partnersNewsletterSentence,
      @NonNull CardView statusCard, @NonNull TextView statusText,
      @NonNull BubbleTextView tooltipCompleteProfile, @NonNull BubbleTextView tooltipFirstName,
      @NonNull Button validationButton, @NonNull TextView whyCompleteProfile) {
    this.rootView = rootView;
    this.bottomDigiNewsletter = bottomDigiNewsletter;
    this.bottomPartnerNewsletter = bottomPartnerNewsletter;
    this.buttonImage = buttonImage;
    this.digiNewsletterDesc = digiNewsletterDesc;
    this.digiNewsletterNo = digiNewsletterNo;
    this.digiNewsletterSentence = digiNewsletterSentence;
    this.digiNewsletterYes = digiNewsletterYes;
    this.firstNameEditText = firstNameEditText;
    this.firstNameInputLayout = firstNameInputLayout;
    this.iAm = iAm;
    this.partnerNewsletterDesc = partnerNewsletterDesc;
    this.partnerNewsletterNo = partnerNewsletterNo;
    this.partnerNewsletterYes = partnerNewsletterYes;
    this.partnersNewsletterSentence = partnersNewsletterSentence;
    this.statusCard = statusCard;
    this.statusText = statusText;
    this.tooltipCompleteProfile = tooltipCompleteProfile;
    this.tooltipFirstName = tooltipFirstName;
    this.validationButton = validationButton;
    this.whyCompleteProfile = whyCompleteProfile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileCompletionFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileCompletionFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off in the inflater call; when attachToParent is true, the addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_completion_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileCompletionFirstBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom_digi_newsletter;
      Barrier bottomDigiNewsletter = rootView.findViewById(id);
      if (bottomDigiNewsletter == null) {
        break missingId;
      }

      id = R.id.bottom_partner_newsletter;
      Barrier bottomPartnerNewsletter = rootView.findViewById(id);
      if (bottomPartnerNewsletter == null) {
        break missingId;
      }

      // The same id name is bound by the second completion layout. Each bind searches only its own
      // root, so the shared id never mixes views between the two layouts.
      id = R.id.button_image;
      ImageView buttonImage = rootView.findViewById(id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.digi_newsletter_desc;
      TextView digiNewsletterDesc = rootView.findViewById(id);
      if (digiNewsletterDesc == null) {
        break missingId;
      }

      id = R.id.digi_newsletter_no;
      TextView digiNewsletterNo = rootView.findViewById(id);
      if (digiNewsletterNo == null) {
        break missingId;
      }

      id = R.id.digi_newsletter_sentence;
      TextView digiNewsletterSentence = rootView.findViewById(id);
      if (digiNewsletterSentence == null) {
        break missingId;
      }

      id = R.id.digi_newsletter_yes;
      TextView digiNewsletterYes = rootView.findViewById(id);
      if (digiNewsletterYes == null) {
        break missingId;
      }

      id = R.id.first_name_edit_text;
      TextInputEditText firstNameEditText = rootView.findViewById(id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.first_name_input_layout;
      TextInputLayout firstNameInputLayout = rootView.findViewById(id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.i_am;
      TextView iAm = rootView.findViewById(id);
      if (iAm == null) {
        break missingId;
      }

      id = R.id.partner_newsletter_desc;
      TextView partnerNewsletterDesc = rootView.findViewById(id);
      if (partnerNewsletterDesc == null) {
        break missingId;
      }

      id = R.id.partner_newsletter_no;
      TextView partnerNewsletterNo = rootView.findViewById(id);
      if (partnerNewsletterNo == null) {
        break missingId;
      }

      id = R.id.partner_newsletter_yes;
      TextView partnerNewsletterYes = rootView.findViewById(id);
      if (partnerNewsletterYes == null) {
        break missingId;
      }

      id = R.id.partners_newsletter_sentence;
      TextView partnersNewsletterSentence = rootView.findViewById(id);
      if (partnersNewsletterSentence == null) {
        break missingId;
      }

      id = R.id.status_card;
      CardView statusCard = rootView.findViewById(id);
      if (statusCard == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // Both tooltips are required even if hidden at runtime; findViewById still finds invisible
      // or gone views, so visibility does not affect binding.
      id = R.id.tooltip_complete_profile;
      BubbleTextView tooltipCompleteProfile = rootView.findViewById(id);
      if (tooltipCompleteProfile == null) {
        break missingId;
      }

      id = R.id.tooltip_first_name;
      BubbleTextView tooltipFirstName = rootView.findViewById(id);
      if (tooltipFirstName == null) {
        break missingId;
      }

      id = R.id.validation_button;
      Button validationButton = rootView.findViewById(id);
      if (validationButton == null) {
        break missingId;
      }

      id = R.id.why_complete_profile;
      TextView whyCompleteProfile = rootView.findViewById(id);
      if (whyCompleteProfile == null) {
        break missingId;
      }

      // The root is cast only after all twenty child lookups succeed, so a layout with the wrong
      // root class throws ClassCastException here.
      return new FragmentProfileCompletionFirstBinding((ConstraintLayout) rootView,
          bottomDigiNewsletter, bottomPartnerNewsletter, buttonImage, digiNewsletterDesc,
          digiNewsletterNo, digiNewsletterSentence, digiNewsletterYes, firstNameEditText,
          firstNameInputLayout, iAm, partnerNewsletterDesc, partnerNewsletterNo, partnerNewsletterYes,
          partnersNewsletterSentence, statusCard, statusText, tooltipCompleteProfile,
          tooltipFirstName, validationButton, whyCompleteProfile);
    }
    // id still holds the first failed lookup. For example, if status_card and status_text are both
    // absent, the checks stop at status_card, and the message ends with "id/status_card".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
