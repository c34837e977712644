/*
 * Dialog for reporting a problem with one quiz question to support. The quiz and question ids
 * arrive through the arguments; onCreateView inflates the layout, binds the send button, reason
 * spinner and comment field, then wires the send button and fills the spinner. The spinner hides
 * the last two reason strings from its dropdown and starts on the first of them, and sending
 * checks the chosen reason and comment before building a subject and body from the app version,
 * ids, reason, comment and device details. SendToSupport sends them on the io scheduler, and
 * either result dismisses the dialog and shows a Snackbar on the host activity, while onStop
 * disposes a send still in flight.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.mail.interactors.SendToSupport;
import com.garrino.cdr.utils.LogUtils;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ReportIssueDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = "ReportIssueDialogFragment";

    private static final String KEY_QUIZ_ID = "QUIZ_ID";
    private static final String KEY_QUESTION_ID = "QUESTION_ID";

    /**
     * Both ids stay 0 when no arguments were given, since getInt defaults to 0.
     */
    private int quizId;
    private int questionId;

    private Button sendButton;
    private Spinner reasonSpinner;
    private TextInputLayout commentTextInputLayout;

    /**
     * Handle of the send in progress, kept so onStop can cancel delivery of its result.
     */
    private Disposable sendMailDisposable;

    public static ReportIssueDialogFragment newInstance(int quizId, int questionId) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_QUIZ_ID, quizId);
        arguments.putInt(KEY_QUESTION_ID, questionId);

        final ReportIssueDialogFragment fragment = new ReportIssueDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            quizId = getArguments().getInt(KEY_QUIZ_ID);
            questionId = getArguments().getInt(KEY_QUESTION_ID);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_report_issue, container);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows, and adjust-resize shrinks the window when the keyboard opens.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        bindView(view);
        fillView();
        return view;
    }

    private void bindView(View view) {
        sendButton = (Button) view.findViewById(R.id.send_issue);
        reasonSpinner = (Spinner) view.findViewById(R.id.report_issue_reason);
        commentTextInputLayout = (TextInputLayout) view.findViewById(R.id.report_issue_comment);
    }

    private void fillView() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an EditText inside the layout there is no comment to read, so the click
                // does nothing.
                if (commentTextInputLayout.getEditText() == null)
                    return;

                final String comment = commentTextInputLayout.getEditText().getText().toString().trim();
                // While the hint is still selected, selection moves to getCount() + 1, the last
                // array string: with 6 strings the adapter count is 4, the hint sits at 4 and
                // selection moves to 5, which the listener colours red when it matches
                // report_issue_no_reason.
                if (TextUtils.equals(reasonSpinner.getSelectedItem().toString(), getString(R.string.report_issue_hint))) {
                    reasonSpinner.setSelection(reasonSpinner.getCount() + 1);
                } else if (TextUtils.equals(reasonSpinner.getSelectedItem().toString(), getString(R.string.report_issue_other)) &&
                        TextUtils.isEmpty(comment)) {
                    commentTextInputLayout.setError(getString(R.string.report_issue_no_comment));
                } else {
                    hideKeyboard();
                    // A new use case is built on each send; the Single runs on the io scheduler
                    // and delivers its result on the main thread.
                    SendToSupport sendToSupport = new SendToSupport(CDRApplication.getMailRepository());
                    sendToSupport
                            .buildUseCaseSingle(buildSubject(), buildContent())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<Boolean>() {

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    sendMailDisposable = disposable;
                                }

                                @Override
                                public void onSuccess(Boolean successful) {
                                    // The Snackbar is attached to the activity's content view, so
                                    // it stays on screen after the dialog has closed.
                                    ReportIssueDialogFragment.this.dismiss();

                                    if (getActivity() != null) {
                                        Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.report_issue_success_send_mail, Snackbar.LENGTH_LONG)
                                                .show();
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // A failed send is logged, then handled like success except
                                    // that the error message is shown.
                                    LogUtils.log(TAG, throwable);

                                    ReportIssueDialogFragment.this.dismiss();

                                    if (getActivity() != null) {
                                        Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.report_issue_error_send_mail, Snackbar.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            });
                }
            }
        });

        initSpinner();
    }

    private void initSpinner() {
        if (getContext() == null)
            return;

        String[] items = getResources().getStringArray(R.array.report_issue_reason);
        // The adapter reports two fewer items than the array holds, so the last two strings never
        // appear in the dropdown but can still be selected by position.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, items) {
            @Override
            public int getCount() {
                return super.getCount() - 2; // not display last 2 items in dropdown
            }
        };
        reasonSpinner.setAdapter(spinnerArrayAdapter);
        // Starts on position getCount(), the first hidden string, e.g. index 4 of 6.
        reasonSpinner.setSelection(spinnerArrayAdapter.getCount());
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    // The selected view's text is set from the adapter by position and coloured
                    // grey for the hint, red for the no-reason entry and black otherwise.
                    TextView textView = view.findViewById(android.R.id.text1);
                    String item = (String) reasonSpinner.getAdapter().getItem(position);
                    textView.setText(item);
                    if (TextUtils.equals(item, getString(R.string.report_issue_hint))) {
                        textView.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    } else if (TextUtils.equals(item, getString(R.string.report_issue_no_reason))) {
                        textView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                    } else {
                        textView.setTextColor(getResources().getColor(android.R.color.black));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onDetach() {
        // The keyboard is closed when the dialog detaches, whatever way it was closed.
        hideKeyboard();
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Disposing stops the success or error callback from dismissing the dialog or showing a
        // Snackbar after the dialog has stopped.
        if (sendMailDisposable != null)
            sendMailDisposable.dispose();
        sendMailDisposable = null;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (reasonSpinner != null) {
            reasonSpinner.setAdapter(null);
        }
    }

    private void hideKeyboard() {
        // The window token comes from the fragment's view, so without a view or context there is
        // nothing to hide.
        if (getView() == null || getContext() == null)
            return;

        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private String buildSubject() {
        // The version is null when there is no context.
        String appVersion = getTagAppVersion();
        String reason = reasonSpinner.getSelectedItem().toString();

        return getString(R.string.report_issue_subject, appVersion, reason);
    }

    private String buildContent() {
        String appVersion = getTagAppVersion();
        String reason = reasonSpinner.getSelectedItem().toString();
        // The comment goes into the body untrimmed, unlike the trimmed copy used for validation,
        // and is null when there is no EditText.
        String comment = commentTextInputLayout.getEditText() != null ? commentTextInputLayout.getEditText().getText().toString() : null;
        String smartphoneBrand = Build.MANUFACTURER;
        String smartphoneModel = Build.MODEL;
        int androidVersionCode = Build.VERSION.SDK_INT;
        String androidVersion = Build.VERSION.RELEASE;

        // The argument order has to match the placeholders of report_issue_body.
        return getString(R.string.report_issue_body, appVersion, quizId, questionId, reason, comment,
                smartphoneBrand, smartphoneModel, androidVersion, androidVersionCode);
    }

    @Nullable
    private String getTagAppVersion() {
        // Returns null when there is no context and "UNKNOWN_VERSION" when the package lookup
        // fails.
        String tagAppVersion = null;
        try {
            Context context = getContext();
            if (context != null) {
                tagAppVersion = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.log(TAG, e);
            tagAppVersion = "UNKNOWN_VERSION";
        }

        return tagAppVersion;
    }
}
