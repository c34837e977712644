/*
 * Binds the contact form views: an intro text, a first question with a radio group and five radio
 * buttons, a second question with its own radio group and constraint Group, a comment field with
 * title and message, an attachment area with an error text, and a send button. inflate adds the
 * content straight into the caller's parent and then runs bind on that parent. The binding's root
 * is therefore the parent, and every lookup searches its whole subtree. bind fails fast with the
 * resource name of the first absent id.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

import java.util.Objects;

public final class IncludeGroupContactFormBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView attachmentError;

  @NonNull
  public final LinearLayout attachmentLayout;

  @NonNull
  public final TextView contactAttachmentMessage;

  @NonNull
  public final TextView contactAttachmentTitle;

  @NonNull
  public final EditText contactComment;

  @NonNull
  public final TextView contactCommentMessage;

  @NonNull
  public final TextView contactCommentTitle;

  /**
   * A ConstraintLayout Group; its visibility is applied to each view it references.
   */
  @NonNull
  public final Group contactFormGroup;

  @NonNull
  public final TextView question1;

  @NonNull
  public final RadioButton question1Account;

  @NonNull
  public final RadioButton question1Booking;

  @NonNull
  public final RadioButton question1Lesson;

  @NonNull
  public final RadioButton question1Premium;

  @NonNull
  public final RadioButton question1Quiz;

  @NonNull
  public final RadioGroup question1RadioGroup;

  @NonNull
  public final TextView question2;

  @NonNull
  public final Group question2Group;

  /**
   * No separate buttons are bound for this group, unlike question 1, so its options are reached
   * only through the group.
   */
  @NonNull
  public final RadioGroup question2RadioGroup;

  @NonNull
  public final TextView questionIntro;

  @NonNull
  public final Button sendContactFormButton;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no field is ever null.
   */
  private IncludeGroupContactFormBinding(@NonNull View rootView,
      @NonNull TextView attachmentError, @NonNull LinearLayout attachmentLayout,
      @NonNull TextView contactAttachmentMessage, @NonNull TextView contactAttachmentTitle,
      @NonNull EditText contactComment, @NonNull TextView contactCommentMessage,
      @NonNull TextView contactCommentTitle, @NonNull Group contactFormGroup,
      @NonNull TextView question1, @NonNull RadioButton question1Account,
      @NonNull RadioButton question1Booking, @NonNull RadioButton question1Lesson,
      @NonNull RadioButton question1Premium, @NonNull RadioButton question1Quiz,
      @NonNull RadioGroup question1RadioGroup, @NonNull TextView question2,
      @NonNull Group question2Group, @NonNull RadioGroup question2RadioGroup,
      @NonNull TextView questionIntro, @NonNull Button sendContactFormButton) {
    this.rootView = rootView;
    this.attachmentError = attachmentError;
    this.attachmentLayout = attachmentLayout;
    this.contactAttachmentMessage = contactAttachmentMessage;
    this.contactAttachmentTitle = contactAttachmentTitle;
    this.contactComment = contactComment;
    this.contactCommentMessage = contactCommentMessage;
    this.contactCommentTitle = contactCommentTitle;
    this.contactFormGroup = contactFormGroup;
    this.question1 = question1;
    this.question1Account = question1Account;
    this.question1Booking = question1Booking;
    this.question1Lesson = question1Lesson;
    this.question1Premium = question1Premium;
    this.question1Quiz = question1Quiz;
    this.question1RadioGroup = question1RadioGroup;
    this.question2 = question2;
    this.question2Group = question2Group;
    this.question2RadioGroup = question2RadioGroup;
    this.questionIntro = questionIntro;
    this.sendContactFormButton = sendContactFormButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGroupContactFormBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent", before any
    // inflation, since the content has no other container.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the content to parent, so bind receives the parent and not
    // a separate root; its lookups cover all of parent, including views that were already there.
    inflater.inflate(R.layout.include_group_contact_form, parent);
    return bind(parent);
  }

  @NonNull
  public static IncludeGroupContactFormBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // Lookups follow the alphabetical order of the field names, from attachment_error to
    // send_contact_form_button; id is set before each one, so if only question_2_group is absent,
    // the message ends in question_2_group.
    missingId: {
      id = R.id.attachment_error;
      TextView attachmentError = rootView.findViewById(id);
      if (attachmentError == null) {
        break missingId;
      }

      id = R.id.attachment_layout;
      LinearLayout attachmentLayout = rootView.findViewById(id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.contact_attachment_message;
      TextView contactAttachmentMessage = rootView.findViewById(id);
      if (contactAttachmentMessage == null) {
        break missingId;
      }

      id = R.id.contact_attachment_title;
      TextView contactAttachmentTitle = rootView.findViewById(id);
      if (contactAttachmentTitle == null) {
        break missingId;
      }

      id = R.id.contact_comment;
      EditText contactComment = rootView.findViewById(id);
      if (contactComment == null) {
        break missingId;
      }

      id = R.id.contact_comment_message;
      TextView contactCommentMessage = rootView.findViewById(id);
      if (contactCommentMessage == null) {
        break missingId;
      }

      id = R.id.contact_comment_title;
      TextView contactCommentTitle = rootView.findViewById(id);
      if (contactCommentTitle == null) {
        break missingId;
      }

      id = R.id.contact_form_group;
      Group contactFormGroup = rootView.findViewById(id);
      if (contactFormGroup == null) {
        break missingId;
      }

      id = R.id.question_1;
      TextView question1 = rootView.findViewById(id);
      if (question1 == null) {
        break missingId;
      }

      id = R.id.question_1_account;
      RadioButton question1Account = rootView.findViewById(id);
      if (question1Account == null) {
        break missingId;
      }

      id = R.id.question_1_booking;
      RadioButton question1Booking = rootView.findViewById(id);
      if (question1Booking == null) {
        break missingId;
      }

      id = R.id.question_1_lesson;
      RadioButton question1Lesson = rootView.findViewById(id);
      if (question1Lesson == null) {
        break missingId;
      }

      id = R.id.question_1_premium;
      RadioButton question1Premium = rootView.findViewById(id);
      if (question1Premium == null) {
        break missingId;
      }

      id = R.id.question_1_quiz;
      RadioButton question1Quiz = rootView.findViewById(id);
      if (question1Quiz == null) {
        break missingId;
      }

      id = R.id.question_1_radio_group;
      RadioGroup question1RadioGroup = rootView.findViewById(id);
      if (question1RadioGroup == null) {
        break missingId;
      }

      id = R.id.question_2;
      TextView question2 = rootView.findViewById(id);
      if (question2 == null) {
        break missingId;
      }

      id = R.id.question_2_group;
      Group question2Group = rootView.findViewById(id);
      if (question2Group == null) {
        break missingId;
      }

      id = R.id.question_2_radio_group;
      RadioGroup question2RadioGroup = rootView.findViewById(id);
      if (question2RadioGroup == null) {
        break missingId;
      }

      id = R.id.question_intro;
      TextView questionIntro = rootView.findViewById(id);
      if (questionIntro == null) {
        break missingId;
      }

      id = R.id.send_contact_form_button;
      Button sendContactFormButton = rootView.findViewById(id);
      if (sendContactFormButton == null) {
        break missingId;
      }

      // Reached only when all 20 lookups returned views. The arguments must follow the
      // constructor's parameter order, which is checked only by type, so two TextViews passed the
      // other way round would still compile.
      return new IncludeGroupContactFormBinding(rootView, attachmentError, attachmentLayout,
          contactAttachmentMessage, contactAttachmentTitle, contactComment, contactCommentMessage,
          contactCommentTitle, contactFormGroup, question1, question1Account, question1Booking,
          question1Lesson, question1Premium, question1Quiz, question1RadioGroup, question2,
          question2Group, question2RadioGroup, questionIntro, sendContactFormButton);
    }
    // getResourceName resolves the id through the root's resources into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
