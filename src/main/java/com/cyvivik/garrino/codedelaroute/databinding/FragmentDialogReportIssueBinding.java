/*
 * Holds the report-issue dialog's view tree, rooted at a CardView, with eight children: cancel and
 * send buttons, a scroll view around the form, a comment text input, question and title text
 * views, a reason spinner and a progress bar. The inflate overloads build the tree and pass it to
 * bind, which can also wrap a tree inflated elsewhere. bind looks the eight ids up one after
 * another and throws a NullPointerException naming the first absent one, so either every field is
 * set or no object is made.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentDialogReportIssueBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ScrollView formScrollView;

  /**
   * A TextInputLayout is the Material wrapper around a text field, so the typed comment is reached
   * through it, for instance with getEditText, not read from this field itself.
   */
  @NonNull
  public final TextInputLayout reportIssueComment;

  @NonNull
  public final TextView reportIssueQuestion;

  @NonNull
  public final Spinner reportIssueReason;

  @NonNull
  public final TextView reportIssueTitle;

  @NonNull
  public final ProgressBar reportProgressBar;

  @NonNull
  public final Button sendIssue;

  private FragmentDialogReportIssueBinding(@NonNull CardView rootView, @NonNull Button cancel,
      @NonNull ScrollView formScrollView, @NonNull TextInputLayout reportIssueComment,
      @NonNull TextView reportIssueQuestion, @NonNull Spinner reportIssueReason,
      @NonNull TextView reportIssueTitle, @NonNull ProgressBar reportProgressBar,
      @NonNull Button sendIssue) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.formScrollView = formScrollView;
    this.reportIssueComment = reportIssueComment;
    this.reportIssueQuestion = reportIssueQuestion;
    this.reportIssueReason = reportIssueReason;
    this.reportIssueTitle = reportIssueTitle;
    this.reportProgressBar = reportProgressBar;
    this.sendIssue = sendIssue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogReportIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogReportIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Nothing is attached at inflation, so parent only supplies the root's layout params. The
    // addView below attaches, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_report_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogReportIssueBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order matters only for the report: if both report_issue_reason and sendIssue are absent, the
    // spinner is checked first, so its name is the one in the message.
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.formScrollView;
      ScrollView formScrollView = rootView.findViewById(id);
      if (formScrollView == null) {
        break missingId;
      }

      id = R.id.report_issue_comment;
      TextInputLayout reportIssueComment = rootView.findViewById(id);
      if (reportIssueComment == null) {
        break missingId;
      }

      id = R.id.report_issue_question;
      TextView reportIssueQuestion = rootView.findViewById(id);
      if (reportIssueQuestion == null) {
        break missingId;
      }

      id = R.id.report_issue_reason;
      Spinner reportIssueReason = rootView.findViewById(id);
      if (reportIssueReason == null) {
        break missingId;
      }

      id = R.id.report_issue_title;
      TextView reportIssueTitle = rootView.findViewById(id);
      if (reportIssueTitle == null) {
        break missingId;
      }

      id = R.id.report_progress_bar;
      ProgressBar reportProgressBar = rootView.findViewById(id);
      if (reportProgressBar == null) {
        break missingId;
      }

      id = R.id.sendIssue;
      Button sendIssue = rootView.findViewById(id);
      if (sendIssue == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed; otherwise a ClassCastException is
      // thrown.
      return new FragmentDialogReportIssueBinding((CardView) rootView, cancel, formScrollView,
          reportIssueComment, reportIssueQuestion, reportIssueReason, reportIssueTitle,
          reportProgressBar, sendIssue);
    }
    // getResourceName yields package:type/entry, so the message names the view rather than its int
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
